// Replacement of the missing RPC client library: the second name of a request's base class.
package com.network.http.core;

import com.c.a.a.ApiRequest;

public abstract class RequestBase<T> extends ApiRequest<T> {
}
