// Replacement of the missing RPC client library: base of every response.
package com.c.a.a;

public class BatchItemResponse {
}
