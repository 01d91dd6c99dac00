/*
 * Works like SysStatLogBuilder but builds the @Endpoint variant of the "sys.statLog" request. It
 * also sets the ignore-result flag during construction.
 */
package com.raldeza.dubbler.api.sys;

public class SYSStatLogWithTicketBuilder {
    private SYSStatLogWithTicketRequest request = new SYSStatLogWithTicketRequest();

    public SYSStatLogWithTicketBuilder(String logs, String clientInfo) {
        super();
        request.mClientInfo = clientInfo;
        request.mLogs = logs;
        request.setIgnoreResult(true);
    }

    public SYSStatLogWithTicketRequest getRequest() {
        return request;
    }
}
