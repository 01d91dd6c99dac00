/*
 * Describes one app release offered by the server. It includes the download URL, size, minimum OS
 * version, release notes, an integer upgrade type and a version string. The JSON constructor fills
 * every field from the key of the same name; the no-argument constructor leaves numbers at 0 and
 * strings null. The toString method prints all eleven fields in declaration order for logging.
 */
package com.raldeza.dubbler.api;

import com.client.api.core.json.JsonConstructor;
import com.client.api.core.json.JsonField;

public class VersionAdmin {
    public long addTime;
    public String developer;
    public String downloadUrl;
    public long id;
    public String logo;
    public String os;
    /**
     * Kept as a string, so no numeric comparison is made here.
     */
    public String osMinversion;
    public String releaseLog;
    /**
     * Stored as received; this class defines no named values for it.
     */
    public int  upgradeType;
    public long size;
    /**
     * A string rather than a number, so callers comparing versions must parse it themselves.
     */
    public String versionCode;

    /**
     * Builds an empty instance, to be filled by assigning the public fields.
     */
    public VersionAdmin() {

    }

    @JsonConstructor
    public VersionAdmin(@JsonField("addTime") long addTime,
                        @JsonField("developer") String developer,
                        @JsonField("downloadUrl") String downloadUrl,
                        @JsonField("id") long id,
                        @JsonField("logo") String logo,
                        @JsonField("os") String os,
                        @JsonField("osMinversion") String osMinversion,
                        @JsonField("releaseLog") String releaseLog,
                        @JsonField("upgradeType") int upgradeType,
                        @JsonField("size") long size,
                        @JsonField("versionCode") String versionCode) {
        this.addTime = addTime;
        this.developer = developer;
        this.downloadUrl = downloadUrl;
        this.id = id;
        this.logo = logo;
        this.os = os;
        this.osMinversion = osMinversion;
        this.releaseLog = releaseLog;
        this.upgradeType = upgradeType;
        this.size =size;
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("VersionAdmin ");
        result.append("[addTime=");
        result.append(addTime);
        result.append(", ");
        result.append("developer=");
        result.append(developer);
        result.append(", ");
        result.append("downloadUrl=");
        result.append(downloadUrl);
        result.append(", ");
        result.append("id=");
        result.append(id);
        result.append(", ");
        result.append("logo=");
        result.append(logo);
        result.append(", ");
        result.append("os=");
        result.append(os);
        result.append(", ");
        result.append("osMinversion=");
        result.append(osMinversion);
        result.append(", ");
        result.append("releaseLog=");
        result.append(releaseLog);
        result.append(", ");
        result.append("upgradeType =");
        result.append(upgradeType);
        result.append(", ");
        result.append("size=");
        result.append(size);
        result.append(", ");
        result.append("versionCode=");
        result.append(versionCode);
        result.append("]");
        return result.toString();
    }
}
