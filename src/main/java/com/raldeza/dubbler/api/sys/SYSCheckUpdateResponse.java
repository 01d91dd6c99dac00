/*
 * Copies eleven JSON fields that describe a release into one VersionAdmin object. Callers read
 * that object from the public version field.
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.ResponseBase;
import com.network.http.core.json.JsonConstructor;
import com.network.http.core.json.JsonField;
import com.raldeza.dubbler.api.VersionAdmin;

public class SYSCheckUpdateResponse extends ResponseBase {
    /**
     * Initialized at declaration. In Java this runs right after super() and before the rest of the
     * constructor body, so the assignments below never hit a null version.
     */
    public VersionAdmin version = new VersionAdmin();

    @JsonConstructor
    public SYSCheckUpdateResponse(@JsonField(value = "addTime") long addTime,
            @JsonField(value = "developer") String developer, @JsonField(value = "downloadUrl") String downloadUrl,
            @JsonField(value = "id") long id, @JsonField(value = "logo") String logo,
            @JsonField(value = "os") String os, @JsonField(value = "osMinversion") String osMinversion,
            @JsonField(value = "releaseLog") String releaseLog, @JsonField(value = "upgradeType") int upgradeType,
            @JsonField(value = "size") long size, @JsonField(value = "versionCode") String versionCode) {
        super();
        version.addTime = addTime;
        version.developer = developer;
        version.downloadUrl = downloadUrl;
        version.id = id;
        version.logo = logo;
        // os arrives here as a String, while the request sends "os" as an int.
        version.os = os;
        version.osMinversion = osMinversion;
        version.upgradeType = upgradeType;
        version.releaseLog = releaseLog;
        version.size = size;
        version.versionCode = versionCode;
    }
}
