/*
 * Updates the play and like counters on the feed detail screen when the listen or like dispatchers
 * report an event. obj must be a non-null Long feed id, and events for another feed go to the base
 * Handler untouched. Each event raises its counter by one and picks a singular or plural label.
 */
package com.raldeza.dubbler.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;

class FeedDetailLikeHandler extends Handler
{

    final FeedDetailActivity activity;

    FeedDetailLikeHandler(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        Long feedId = (Long) message.obj;
        if (feedId.longValue() != activity.feedId)
        {
            super.handleMessage(message);
            return;
        }
        switch (message.what)
        {
        case R.id.listener_dispatcher_feed_is_listened: {            
            activity.autoPlayStats = false;            
            activity.readCount++;
            // readCount 1 shows the singular label and enables listenMsgView. A value of 0 or
            // less, reachable only if the count started negative, gets the singular label but
            // disables it. A count of 2 or more uses the plural.
            if (activity.readCount <= 1)
            {
                activity.listenText.setText(R.string.play);
                if (activity.readCount == 1)
                {
                    activity.listenMsgView.setEnabled(true);
                } else
                {
                    activity.listenMsgView.setEnabled(false);
                }
            } else
            {
                activity.listenMsgView.setEnabled(true);
                activity.listenText.setText(R.string.plays);
            }
            activity.listenerNumText.setText(String.valueOf(activity.readCount));
        	break;
        }
        case R.id.like_dispatcher_feed_is_liked: {
            activity.likeImage.setImageResource(R.drawable.feed_item_like_img_liked);
            activity.likeBubbleImage.setVisibility(View.INVISIBLE);
            activity.isLiked = true;
            activity.likeCount++;
            activity.likerNumText.setText(String.valueOf(activity.likeCount));
            // likeMsgView ends enabled in every branch; only the label differs, singular up to 1
            // and plural from 2.
            if (activity.likeCount <= 1)
            {
                activity.likeLabel.setText(R.string.like);
                if (activity.likeCount == 1)
                {
                    activity.likeMsgView.setEnabled(true);
                } else
                {
                    activity.likeMsgView.setEnabled(true);
                }
            } else
            {
                activity.likeMsgView.setEnabled(true);
                activity.likeLabel.setText(R.string.likes);
            }
        	break;
        }
        default:
            break;
        }
        super.handleMessage(message);
    }
}
