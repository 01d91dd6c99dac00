/*
 * Loads the next page of comments on a pool thread, continuing from the helper's timestamp. Unlike
 * GetCommentsTask it does not reset that cursor; it stores the new value from the response and
 * dispatches 0, hasMore as 1 or 0, and the list on moreCommentsCallback. A null response goes to
 * defaultErrorCallback, and an ApiException's code goes to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedGetCommentsBuilder;
import com.raldeza.dubbler.api.feed.FeedGetCommentsResponse;

class GetMoreCommentsTask implements Runnable
{
    final FeedDetailHelper helper;

    final int count;

    GetMoreCommentsTask(FeedDetailHelper helper, int count)
    {
        this.helper = helper;
        this.count = count;
    }

    @Override
    public void run()
    {
        try
        {
            FeedGetCommentsBuilder builder = new FeedGetCommentsBuilder(helper.userId, count, helper.timestamp);
            FeedGetCommentsResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                int hasMore = (response.hasMore ? 1 : 0);
                helper.timestamp = response.timestamp;
                helper.moreCommentsCallback.dispatch(0, hasMore, response.commentList);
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
