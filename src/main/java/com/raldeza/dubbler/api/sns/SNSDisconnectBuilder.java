/*
 * Sets only the network type on a new SNSDisconnectRequest. getRequest returns that same instance
 * on every call.
 */
package com.raldeza.dubbler.api.sns;

public class SNSDisconnectBuilder {
    private SNSDisconnectRequest request = new SNSDisconnectRequest();

    public SNSDisconnectBuilder(int snsType) {
        super();
        request.mSNSType = snsType;
    }

    public SNSDisconnectRequest getRequest() {
        return request;
    }
}
