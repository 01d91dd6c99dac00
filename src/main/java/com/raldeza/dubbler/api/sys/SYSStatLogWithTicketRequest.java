/*
 * Shares the "sys.statLog" alias, both fields and the SysStatLogResponse type with
 * SysStatLogRequest. It differs only in carrying @Endpoint instead of @NoTicket.
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

@Endpoint
@Alias(value = "sys.statLog")
public class SYSStatLogWithTicketRequest extends RequestBase<SysStatLogResponse> {

    @FieldName(value = "logs")
    String mLogs;
    
    @FieldName(value = "client_info")
    String mClientInfo;
    
    SYSStatLogWithTicketRequest() {}
}
