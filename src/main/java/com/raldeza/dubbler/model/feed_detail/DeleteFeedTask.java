/*
 * Sends the feed-delete request for the helper's userId on a pool thread. On result 0 the local
 * cleanup and the success message are handed to DeleteFeedCallbackTask on the main-thread handler;
 * any other result dispatches -1 on deleteFeedCallback straight from this thread. A null response
 * goes to defaultErrorCallback, and an ApiException's code goes to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedDeleteBuilder;
import com.raldeza.dubbler.api.feed.FeedDeleteResponse;
import com.raldeza.dubbler.utils.AppLogger;

class DeleteFeedTask implements Runnable
{
    final FeedDetailHelper helper;

    DeleteFeedTask(FeedDetailHelper feedDetailHelper)
    {
        helper = feedDetailHelper;
    }

    @Override
    public void run()
    {
        try
        {
            FeedDeleteBuilder builder = new FeedDeleteBuilder(helper.userId);
            FeedDeleteResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                AppLogger.error("FeedDetailHelper", "[[deleteFeed:ret=]]" + response.result);
                if (response.result == 0)
                {
                    // Posting moves the model updates onto the main looper instead of the pool
                    // thread.
                    helper.handler.post(new DeleteFeedCallbackTask(this));
                }
                else
                {
                    helper.deleteFeedCallback.dispatch(-1, -1, null);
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
