// Stand-in for the Facebook SDK's error raised when a dialog can't be shown.
package com.social.facebook;

public class FacebookDialogError extends Throwable {
    private final int errorCode;
    private final String failingUrl;

    public FacebookDialogError(String message, int errorCode, String failingUrl) {
        super(message);
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFailingUrl() {
        return failingUrl;
    }
}
