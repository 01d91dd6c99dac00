/*
 * Starts the network actions of one feed-detail screen and sends their outcomes to registered
 * Handlers. Each public action wraps a task in a CancellableTask and runs it on CustomThreadPool;
 * the task reads context, userId and timestamp from this helper and calls dispatch on one of the
 * registries below. A Handler passed to registerHandler is added to every registry and
 * unregisterHandler removes it from each, so callers should pair the two. timestamp is the
 * comment-paging cursor shared by loadComments and loadMoreComments.
 */
package com.raldeza.dubbler.model.feed_detail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.utils.HandlerRegistry;

public class FeedDetailHelper
{

    /**
     * Each registry gets its own R.id value, one for each action or error kind.
     */
    HandlerRegistry feedCallback = new HandlerRegistry(R.id.feed_detail_get_feed);

    HandlerRegistry addListenerCallback = new HandlerRegistry(R.id.feed_detail_add_listener);

    HandlerRegistry commentsCallback = new HandlerRegistry(R.id.feed_detail_get_comments);

    HandlerRegistry moreCommentsCallback = new HandlerRegistry(R.id.feed_detail_get_more_comments);

    HandlerRegistry likeCallback = new HandlerRegistry(R.id.feed_detail_like_feed);

    HandlerRegistry deleteFeedCallback = new HandlerRegistry(R.id.feed_detail_delete_feed);

    HandlerRegistry deleteCommentCallback = new HandlerRegistry(R.id.feed_detail_delete_comment);

    HandlerRegistry shareCallback = new HandlerRegistry(R.id.feed_detail_share_to_sns);

    private HandlerRegistry bindSnsCallback = new HandlerRegistry(R.id.feed_detail_bind_sns);

    HandlerRegistry updateTokenCallback = new HandlerRegistry(R.id.feed_detail_update_token);

    /**
     * Receives the ApiException error code from any task whose request throws.
     */
    HandlerRegistry networkErrorCallback = new HandlerRegistry(R.id.feed_detail_network_error);

    /**
     * Receives -1 from any task whose request returns a null response.
     */
    HandlerRegistry defaultErrorCallback = new HandlerRegistry(R.id.feed_detail_default_error);

    HandlerRegistry reportCallback = new HandlerRegistry(R.id.feed_detail_report_feed);

    Context context = null;

    /**
     * Sent with every request except the token update, and read by DeleteFeedCallbackTask as the
     * id of the entry to remove.
     */
    long userId = 0;

    /**
     * Paging cursor: GetCommentsTask resets it to 0, and each comments response stores the
     * server's next value here for GetMoreCommentsTask to send. Calling loadMoreComments before
     * loadComments starts from 0.
     */
    long timestamp = 0;

    /**
     * Bound to the main looper; DeleteFeedTask posts its follow-up work here.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public FeedDetailHelper(Context context, long userId)
    {
        this.context = context;
        this.userId = userId;
        timestamp = 0;
    }

    public void addListener()
    {
        CancellableTask task = new CancellableTask(new AddListenerTask(this));
        CustomThreadPool.getInstance().excute(task);
    }

    public void loadComments(int count)
    {
        CancellableTask task = new CancellableTask(new GetCommentsTask(this, count));
        CustomThreadPool.getInstance().excute(task);
    }

    public void getFeed(long feedId)
    {
        CancellableTask task = new CancellableTask(new GetFeedTask(this, feedId));
        CustomThreadPool.getInstance().excute(task);
    }

    public void likeFeed(long feedId, int likeType)
    {
        CancellableTask task = new CancellableTask(new LikeFeedTask(this, feedId, likeType));
        CustomThreadPool.getInstance().excute(task);
    }

    public void reportFeed(long feedId, int reportId, String reasonText)
    {
        CancellableTask task = new CancellableTask(new ReportFeedTask(this, feedId, reportId, reasonText));
        CustomThreadPool.getInstance().excute(task);
    }

    public void bindSns(long feedId, String postText, int snsType)
    {
        CancellableTask task = new CancellableTask(new ShareToSnsTask(this, feedId, postText, snsType));
        CustomThreadPool.getInstance().excute(task);
    }

    /**
     * The same Handler is added to all thirteen registries, so it receives every kind of result
     * this helper dispatches.
     */
    public void registerHandler(Handler handler)
    {
        feedCallback.register(handler);
        addListenerCallback.register(handler);
        commentsCallback.register(handler);
        moreCommentsCallback.register(handler);
        likeCallback.register(handler);
        deleteFeedCallback.register(handler);
        deleteCommentCallback.register(handler);
        shareCallback.register(handler);
        bindSnsCallback.register(handler);
        updateTokenCallback.register(handler);
        networkErrorCallback.register(handler);
        defaultErrorCallback.register(handler);
        reportCallback.register(handler);
    }

    /**
     * The token update does not use userId; the SNS type comes back as the callback's second int.
     */
    public void updateToken(String token, int snsType)
    {
        CancellableTask task = new CancellableTask(new UpdateTokenTask(this, token, snsType));
        CustomThreadPool.getInstance().excute(task);
    }

    /**
     * Mirrors registerHandler across the same thirteen registries; call it with the same Handler
     * to detach it from every one.
     */
    public void unregisterHandler(Handler handler)
    {
        feedCallback.unregister(handler);
        addListenerCallback.unregister(handler);
        commentsCallback.unregister(handler);
        moreCommentsCallback.unregister(handler);
        likeCallback.unregister(handler);
        deleteFeedCallback.unregister(handler);
        deleteCommentCallback.unregister(handler);
        shareCallback.unregister(handler);
        bindSnsCallback.unregister(handler);
        updateTokenCallback.unregister(handler);
        networkErrorCallback.unregister(handler);
        defaultErrorCallback.unregister(handler);
        reportCallback.unregister(handler);
    }

    public void deleteFeed()
    {
        CancellableTask task = new CancellableTask(new DeleteFeedTask(this));
        CustomThreadPool.getInstance().excute(task);
    }

    public void loadMoreComments(int count)
    {
        // Continues from the cursor left by the last comments response.
        CancellableTask task = new CancellableTask(new GetMoreCommentsTask(this, count));
        CustomThreadPool.getInstance().excute(task);
    }

    public void deleteComment(long commentId)
    {
        CancellableTask task = new CancellableTask(new DeleteCommentTask(this, commentId));
        CustomThreadPool.getInstance().excute(task);
    }
}
