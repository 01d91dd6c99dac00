// Replacement of the missing RPC client library: the application's hook on every call.
package com.c.a.a;

import android.os.Bundle;

public interface ResultCallback {
    /** A failed call: code as in ApiException, called = the alias, result = the ApiException. */
    void onResult(int code, String called, Object result);

    /** Every HTTP answer: its body and status. */
    void onResponse(String body, int httpStatus);

    void onExtras(String key, String value, Bundle extras);
}
