/*
 * Deletes one comment by id on a pool thread and reports back through the helper. The request
 * carries the helper's userId and commentId; result 0 sends 0 and any other result sends -1 to
 * deleteCommentCallback, both with the comment id boxed as a Long so the receiver knows which
 * comment was handled. A null response goes to defaultErrorCallback, and an ApiException's code
 * goes to networkErrorCallback.
 */
package com.raldeza.dubbler.model.feed_detail;

import com.remote.api.ApiClient;
import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.feed.FeedDeleteCommentBuilder;
import com.raldeza.dubbler.api.feed.FeedDeleteCommentResponse;
import com.raldeza.dubbler.utils.AppLogger;

class DeleteCommentTask implements Runnable
{
    final FeedDetailHelper helper;

    /**
     * Sent to the server and echoed back in every deleteCommentCallback message.
     */
    final long commentId;

    DeleteCommentTask(FeedDetailHelper helper, long commentId)
    {
        this.helper = helper;
        this.commentId = commentId;
    }

    @Override
    public void run()
    {
        try
        {
            FeedDeleteCommentBuilder builder = new FeedDeleteCommentBuilder(helper.userId, commentId);
            FeedDeleteCommentResponse response = ApiClient.execute(helper.context, builder.getRequest());
            if (response != null)
            {
                AppLogger.error("FeedDetailHelper", "[[deleteComment:ret=]]" + response.result);
                if (response.result == 0)
                {
                    helper.deleteCommentCallback.dispatch(0, -1, Long.valueOf(commentId));
                }
                else
                {
                    helper.deleteCommentCallback.dispatch(-1, -1, Long.valueOf(commentId));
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
