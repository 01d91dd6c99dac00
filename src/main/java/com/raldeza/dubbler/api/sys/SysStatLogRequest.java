/*
 * Declares the @NoTicket "sys.statLog" request, sending "logs" and "client_info".
 * SYSStatLogWithTicketRequest uses the same alias and fields.
 */
package com.raldeza.dubbler.api.sys;

import com.network.http.core.RequestBase;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;
import com.network.http.core.annotations.NoTicket;

@NoTicket
@Alias(value = "sys.statLog")
public class SysStatLogRequest extends RequestBase<SysStatLogResponse> {

    @FieldName(value = "logs")
    String mLogs;
    
    @FieldName(value = "client_info")
    String mClientInfo;
    
    SysStatLogRequest() {}
}
