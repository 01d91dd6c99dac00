/*
 * Fetches one feed by feedId, together with the helper's userId, on a pool thread. A response is
 * logged through AppLogger and its feed object is dispatched with 0 on feedCallback; a null
 * response sends -1 to defaultErrorCallback, and an ApiException sends its error code to
 * networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedGetFeedBuilder;
import com.raldeza.dubbler.api.feed.FeedGetFeedResponse;
import com.raldeza.dubbler.utils.AppLogger;

class GetFeedTask implements Runnable
{
    final FeedDetailHelper helper;

    final long feedId;

    GetFeedTask(FeedDetailHelper feedDetailHelper, long feedId)
    {
        helper = feedDetailHelper;
        this.feedId = feedId;
    }

    @Override
    public void run()
    {
        try
        {
            FeedGetFeedBuilder builder = new FeedGetFeedBuilder(helper.userId, feedId);
            FeedGetFeedResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                AppLogger.error("FeedDetailHelper", "[[getFeed:from server ret=" + response.toString() + "]]");
                // The feed travels as the message object, and the second int is fixed at -1.
                helper.feedCallback.dispatch(0, -1, response.feed);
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
