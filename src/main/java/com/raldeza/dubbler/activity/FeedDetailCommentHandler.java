/*
 * Applies comment-list messages to the feed detail screen. Each message's obj must be the Long id
 * of the feed it concerns, and messages with no obj or for another feed are dropped. A
 * list-changed message rebuilds the shown comments from the shared list plus the cached ones. A
 * new-comment message raises the count and its label.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.model.fate_comment_list.FateFeedComment;

import java.util.Iterator;
import java.util.List;

class FeedDetailCommentHandler extends Handler
{

    final FeedDetailActivity activity;

    FeedDetailCommentHandler(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
        
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.obj == null)
        {
            return;
        }
        // obj is cast straight to Long, so a sender that puts any other type there causes a
        // ClassCastException.
        Long feedId = (Long) message.obj;
        if (feedId.longValue() != activity.feedId)
        {
            return;
        }

        switch (message.what)
        {
        case R.id.fate_feed_comment_list_changed: {
            List<FateFeedComment> fateFeedCommentList = activity.fateFeedCommentList.getFateFeedCommentList();
            activity.comments.clear();
            if (fateFeedCommentList != null)
            {
                for (Iterator iterator = fateFeedCommentList.iterator(); iterator.hasNext();)
                {
                    FateFeedComment fateFeedComment = (FateFeedComment) iterator.next();
                    // Only entries whose commentId equals the activity's feedId are kept.
                    if (fateFeedComment.commentId != activity.feedId)
                    {
                        continue;
                    }
                    activity.comments.add(fateFeedComment);
                }

            }
            // Cached comments are appended after the filtered ones.
            activity.comments.addAll(activity.cachedComments);
            activity.commentAdapter.notifyDataSetChanged();
            int i = activity.listView.getHeaderViewsCount();
            // Header views fill positions 0 to count-1, so this selects the first comment row; for
            // example, one header gives position 1.
            activity.listView.setSelection(i + 0);
            return;
        }
        case R.id.fate_feed_comment_list_new_comment: {
            activity.commentCount = 1 + activity.commentCount;
            activity.commentCountText.setVisibility(View.VISIBLE);
            activity.noCommentText.setVisibility(View.GONE);
            // A count of 1 uses R.string.comment; from 2 on, R.string.comments is used.
            if (activity.commentCount <= 1)
            {
                activity.commentCountText.setText(activity.commentCount + " " + activity.resources.getString(R.string.comment));
            }
            else
            {
                activity.commentCountText.setText(activity.commentCount + " " + activity.resources.getString(R.string.comments));
            }
            return;
        }
        default:
            return;
        }
    }
}
