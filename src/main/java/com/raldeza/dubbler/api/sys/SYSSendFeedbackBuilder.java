/*
 * Sets feedback text, the app version code and the OS type on a new SYSSendFeedbackRequest. Unlike
 * some builders, it leaves the ignore-result flag untouched.
 */
package com.raldeza.dubbler.api.sys;

public class SYSSendFeedbackBuilder {
    private SYSSendFeedbackRequest request = new SYSSendFeedbackRequest();

    public SYSSendFeedbackBuilder(String feedback, String versionCode, int osType) {
        super();
        request.mVersionCode = versionCode;
        request.mOSType = osType;
        request.mFeedback = feedback;
    }

    public SYSSendFeedbackRequest getRequest() {
        return request;
    }
}
