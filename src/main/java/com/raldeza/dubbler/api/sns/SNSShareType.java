/*
 * Chooses which packed byte SNSShareResponse.getResultCode extracts.
 */
package com.raldeza.dubbler.api.sns;

public enum SNSShareType {
    TYPE_FACEBOOK, TYPE_TWITTER
}
