/*
 * Puts one integer settings value on a new SYSSyncRequest and hands back that same instance.
 */
package com.raldeza.dubbler.api.sys;

public class SYSSyncBuilder {
    private SYSSyncRequest request = new SYSSyncRequest();

    public SYSSyncBuilder(int setting) {
        super();
        request.mSettings = setting;
    }

    public SYSSyncRequest getRequest() {
        return request;
    }
}
