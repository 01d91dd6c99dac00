/*
 * Fills a SysStatLogRequest with log text and client info, and sets the ignore-result flag during
 * construction.
 */
package com.raldeza.dubbler.api.sys;

public class SysStatLogBuilder {
    private SysStatLogRequest request = new SysStatLogRequest();

    public SysStatLogBuilder(String logs, String clientInfo) {
        super();
        request.mClientInfo = clientInfo;
        request.mLogs = logs;
        request.setIgnoreResult(true);
    }

    public SysStatLogRequest getRequest() {
        return request;
    }
}
