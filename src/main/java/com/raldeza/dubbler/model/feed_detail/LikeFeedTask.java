/*
 * Sends a like request for feedId with the given likeType on a pool thread. The server result is
 * logged, then 0 is passed to likeCallback as 0 and any other value as -1. A null response goes to
 * defaultErrorCallback, and an ApiException's code goes to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedLikeBuilder;
import com.raldeza.dubbler.api.feed.FeedLikeResponse;
import com.raldeza.dubbler.utils.AppLogger;

class LikeFeedTask implements Runnable
{
    final FeedDetailHelper helper;

    final long feedId;

    /**
     * Sent as given; this task does not check its range.
     */
    final int likeType;

    LikeFeedTask(FeedDetailHelper feedDetailHelper, long feedId, int likeType)
    {
        helper = feedDetailHelper;
        this.feedId = feedId;
        this.likeType = likeType;
    }

    @Override
    public void run()
    {
        try
        {
            FeedLikeBuilder builder = new FeedLikeBuilder(helper.userId, feedId, likeType);
            FeedLikeResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                AppLogger.error("FeedDetailHelper", "[[likeFeed:ret=]]" + response.result);
                // Collapses every non-zero result to -1, so receivers see only success or failure.
                if (response.result == 0)
                {
                    helper.likeCallback.dispatch(0, -1, null);
                }
                else
                {
                    helper.likeCallback.dispatch(-1, -1, null);
                }
            }
            else
            {
                helper.defaultErrorCallback.dispatch(-1, -1, null);
            }
        }
        catch (ApiException e)
        {
            e.printStackTrace();
            helper.networkErrorCallback.dispatch(e.getErrorCode(), -1, null);
        }
    }
}
