/*
 * Runs on a pool thread from FeedDetailHelper.addListener: sends an add-listener request for the
 * helper's userId and reports the outcome through the helper's registries. Server result 0 or 1
 * goes to addListenerCallback as is, and any other value becomes -1; a null response sends -1 to
 * defaultErrorCallback, and an ApiException sends its error code to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedAddListenerBuilder;
import com.raldeza.dubbler.api.feed.FeedAddListenerResponse;
import com.raldeza.dubbler.utils.AppLogger;

class AddListenerTask implements Runnable
{
    /**
     * Shared with the other feed-detail tasks; supplies the context, the userId and the callback
     * registries.
     */
    final FeedDetailHelper helper;

    AddListenerTask(FeedDetailHelper feedDetailHelper)
    {
        helper = feedDetailHelper;
    }

    @Override
    public void run()
    {
        try
        {
            FeedAddListenerBuilder builder = new FeedAddListenerBuilder(helper.userId);
            FeedAddListenerResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                AppLogger.error("FeedDetailHelper", "[[addListener:ret=]]" + response.result);
                if (response.result == 0)
                {
                    helper.addListenerCallback.dispatch(0, -1, null);
                }
                else if (response.result == 1)
                {
                    helper.addListenerCallback.dispatch(1, -1, null);
                }
                else
                {
                    helper.addListenerCallback.dispatch(-1, -1, null);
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
