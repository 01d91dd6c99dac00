/*
 * Fills an SNSConnectRequest with a token and a network type. Code outside the package uses it
 * because the request's constructor is package-private.
 */
package com.raldeza.dubbler.api.sns;

public class SNSConnectBuilder {
    private SNSConnectRequest request = new SNSConnectRequest();

    public SNSConnectBuilder(String extToken, int snsType) {
        super();
        request.mExtToken = extToken;
        request.mSNSType = snsType;
    }

    public SNSConnectRequest getRequest() {
        return request;
    }
}
