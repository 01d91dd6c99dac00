// Replacement of the missing RPC client library: a failed call: the server's error code and message, or a local failure.
package com.c.a.a;

/** code > 0: error answer {"code":N,"data":...} from the server; -1: bad answer; -2: network failure. */
public class ApiException extends Exception {
    private final int code;
    private final String detail;

    public ApiException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    /** The URL that was called. */
    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ApiException [code=" + code + ", message=" + getMessage() + ", url=" + detail + "]";
    }
}
