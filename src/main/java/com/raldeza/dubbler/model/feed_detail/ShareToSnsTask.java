/*
 * Shares one feed to a social network through ApiClient and reports the outcome through callbacks
 * held by its FeedDetailHelper owner. The response's result code for the chosen network decides
 * the value given to shareCallback. A null response goes to defaultErrorCallback, and an
 * ApiException goes to networkErrorCallback with its error code.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.sns.SNSShareBuilder;
import com.raldeza.dubbler.api.sns.SNSShareResponse;
import com.raldeza.dubbler.api.sns.SNSShareType;
import com.raldeza.dubbler.utils.AppLogger;

class ShareToSnsTask implements Runnable {
    final long feedId;
    final String content;
    final int snsType;
    final FeedDetailHelper owner;

    ShareToSnsTask(FeedDetailHelper context,
                          long feedId, String content, int snsType) {
        this.owner = context;
        this.feedId = feedId;
        this.content = content;

        this.snsType = snsType;
    }

    public void run() {
        try {
            // The request combines the owner's user id with the feed id, content and network type
            // given at construction.
            SNSShareResponse response = ApiClient.execute(owner.context, new SNSShareBuilder(owner.userId,
                    feedId, content, snsType).getRequest());
            if (response != null) {
                // Stays 0 for any snsType other than 1 or 2, so that case falls to the default
                // branch below and is reported as 100.
                int ret = 0;
                // snsType 1 is Facebook, 2 is Twitter
                if (snsType == 1) {
                    ret = response.getResultCode(SNSShareType.TYPE_FACEBOOK);
                } else if (snsType == 2) {
                    ret = response.getResultCode(SNSShareType.TYPE_TWITTER);
                }
                AppLogger.error("FeedDetailHelper", "[[shareToSNS: snsType=" + snsType + ",ret="
                        + response.result + "]]");
                // Codes 101 to 104 and 200 are passed through unchanged; any other code, such as 0
                // or 500, is reported as 100.
                switch (ret) {
                    case 101:
                        owner.shareCallback.onResult(101,
                                snsType, null);
                        break;
                    case 102:
                        owner.shareCallback.onResult(102,
                                snsType, null);
                        break;
                    case 103:
                        owner.shareCallback.onResult(103,
                                snsType, null);
                        break;
                    case 104:
                        owner.shareCallback.onResult(104,
                                snsType, null);
                        break;
                    case 200:
                        owner.shareCallback.onResult(200, snsType, null);
                        break;
                    default:
                        owner.shareCallback.onResult(100, snsType, null);
                }
            } else {
                owner.defaultErrorCallback.onResult(-1, -1, null);
            }
        } catch (ApiException e) {
            e.printStackTrace();
            owner.networkErrorCallback.onResult(e.getErrorCode(), -1, null);
        }
    }
}
