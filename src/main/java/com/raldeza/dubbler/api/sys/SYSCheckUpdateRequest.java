/*
 * Declares the "sys.checkUpdate" request, typed to SYSCheckUpdateResponse and marked @NoTicket
 * instead of @Endpoint. It sends "versionCode", "osOversion" and an integer "os".
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;
import com.network.http.core.annotations.NoTicket;

@NoTicket
@Alias(value = "sys.checkUpdate")
public class SYSCheckUpdateRequest extends RequestBase<SYSCheckUpdateResponse> {

    @FieldName(value = "versionCode")
    String mVersionCode;

    @FieldName(value = "osOversion")
    String mOSOversion;

    @FieldName(value = "os")
    int mOSType;

    SYSCheckUpdateRequest() {}
}
