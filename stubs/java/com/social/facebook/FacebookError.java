// Stand-in for the Facebook SDK's error raised when Facebook refuses a request.
package com.social.facebook;

public class FacebookError extends RuntimeException {
    private final int errorCode;

    public FacebookError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
