// Replacement of the missing RPC client library: the second name of the failed-call exception.
package com.network.http.core;

import com.c.a.a.ApiException;

public class RequestException extends ApiException {
    public RequestException(int code, String message, String detail) {
        super(code, message, detail);
    }
}
