/*
 * Fills an SNSShareRequest with a feed id, the feed owner's id, a description and the network
 * type.
 */
package com.raldeza.dubbler.api.sns;

public class SNSShareBuilder {
    private SNSShareRequest request = new SNSShareRequest();

    public SNSShareBuilder(long feedId, long feedOwnerId, String desc, int snsType) {
        super();
        request.mFeedId = feedId;
        request.mFeedOwnerId = feedOwnerId;
        request.mDesc = desc;
        request.mSNSType = snsType;
        // Called during construction, so every request from this builder already carries the
        // ignore-result flag before a caller sees it.
        request.setIgnoreResult(true);
    }

    public SNSShareRequest getRequest() {
        return request;
    }
}
