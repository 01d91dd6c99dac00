/*
 * Puts a screen name and a network type on a new SNSInviteRequest. Each getRequest call returns
 * that same request object.
 */
package com.raldeza.dubbler.api.sns;

public class SNSInviteBuilder {
    private SNSInviteRequest request = new SNSInviteRequest();

    public SNSInviteBuilder(String screenName, int snsType) {
        super();
        request.mScreenName = screenName;
        request.mSNSType = snsType;
    }

    public SNSInviteRequest getRequest() {
        return request;
    }
}
