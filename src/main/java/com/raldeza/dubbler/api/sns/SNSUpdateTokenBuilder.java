/*
 * Sets an access token and a network type on a new SNSUpdateTokenRequest. getRequest exposes the
 * same instance every time.
 */
package com.raldeza.dubbler.api.sns;

public class SNSUpdateTokenBuilder {
    private SNSUpdateTokenRequest request = new SNSUpdateTokenRequest();

    public SNSUpdateTokenBuilder(String accessToken, int snsType) {
        super();
        request.mAT = accessToken;
        request.mSNSType = snsType;
    }

    public SNSUpdateTokenRequest getRequest() {
        return request;
    }
}
