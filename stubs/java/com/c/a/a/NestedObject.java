// Replacement of the missing RPC client library: base of the JSON objects nested in responses.
package com.c.a.a;

public class NestedObject {
}
