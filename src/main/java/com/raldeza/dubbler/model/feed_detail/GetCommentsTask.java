/*
 * Loads the first page of comments on a pool thread. It resets the helper's paging timestamp to 0
 * before building the request, stores the response's timestamp for GetMoreCommentsTask, and
 * dispatches 0, hasMore as 1 or 0, and the comment list on commentsCallback. A null response goes
 * to defaultErrorCallback, and an ApiException's code goes to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedGetCommentsBuilder;
import com.raldeza.dubbler.api.feed.FeedGetCommentsResponse;

class GetCommentsTask implements Runnable
{
    final FeedDetailHelper helper;

    final int count;

    GetCommentsTask(FeedDetailHelper helper, int count)
    {
        this.helper = helper;
        this.count = count;
    }

    @Override
    public void run()
    {
        try
        {
            helper.timestamp = 0;
            FeedGetCommentsBuilder builder = new FeedGetCommentsBuilder(helper.userId, count, helper.timestamp);
            FeedGetCommentsResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                int hasMore = (response.hasMore ? 1 : 0);
                helper.timestamp = response.timestamp;
                helper.commentsCallback.dispatch(0, hasMore, response.commentList);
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
