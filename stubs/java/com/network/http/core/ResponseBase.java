// Replacement of the missing RPC client library: the second name of a response's base class.
package com.network.http.core;

import com.c.a.a.BatchItemResponse;

public class ResponseBase extends BatchItemResponse {
}
