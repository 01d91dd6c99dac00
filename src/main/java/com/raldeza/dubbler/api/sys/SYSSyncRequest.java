/*
 * Declares the "sys.sync" request, typed to SYSSyncResponse, with a single integer "settings"
 * field.
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sys.sync")
public class SYSSyncRequest extends RequestBase<SYSSyncResponse> {

    @FieldName(value = "settings")
    int mSettings;

    SYSSyncRequest() {}
}
