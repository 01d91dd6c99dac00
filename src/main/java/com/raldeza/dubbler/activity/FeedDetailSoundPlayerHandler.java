/*
 * Mirrors sound player state on the feed detail screen, for either the feed's own recording or the
 * comment currently playing. Each message's obj names what the player is handling. It is compared
 * first with activity.feed and, when that fails, with playingCommentHolder.comment, so the feed
 * view wins if both could match. For the feed, commentCountValue holds the current progress and
 * likeCountValue the progress bar maximum. A normal run goes start, progress updates, then finish,
 * which fills the bar and posts SoundPlayerEndRunnable to reset the view.
 */
package com.raldeza.dubbler.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.api.Feed;
import com.raldeza.dubbler.utils.NotificationHelper;

class FeedDetailSoundPlayerHandler extends Handler
{

    final FeedDetailActivity activity;

    FeedDetailSoundPlayerHandler(FeedDetailActivity feedDetailActivity)
    {
        activity = feedDetailActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // With no feed loaded, every message is ignored, including those for comment rows.
        if (activity.feed == null)
        {
            return;
        }
        switch (message.what)
        {
        // Error and stop share one path. The feed view returns to its idle play button with zeroed
        // progress and a hidden bar, while a matching comment row shows its play icon and an
        // unselected strip.
        case R.id.sound_player_error:
        case R.id.sound_player_stop:
            if (message.obj instanceof Feed && activity.feed.equals((Feed) message.obj))
            {
                activity.soundContentView.setSelected(false);
                activity.playImage.setBackgroundResource(R.drawable.feed_item_play_btn);
                activity.commentCountValue = 0;
                activity.likeCountValue = 0;
                activity.soundProgressBar.setVisibility(View.INVISIBLE);
            }
            else if (activity.playingCommentHolder != null && activity.playingCommentHolder.comment != null &&
                    activity.playingCommentHolder.comment.equals(message.obj))
            {
                activity.playingCommentHolder.playIv.setBackgroundResource(R.drawable.detail_comment_play);
                activity.playingCommentHolder.stripIv.setSelected(false);
            }
            break;
        case R.id.sound_player_start:
            if (message.obj instanceof Feed && activity.feed.equals((Feed) message.obj))
            {
                activity.commentCountValue = 0;
                // The feed's duration, narrowed to int, becomes the bar maximum and progress
                // restarts at 0; for example, duration 30 gives max 30 and progress 0.
                activity.likeCountValue = (int) activity.feed.duration;

                activity.soundContentView.setSelected(true);
                activity.soundProgressBar.setVisibility(View.VISIBLE);
                activity.soundProgressBar.setMax(activity.likeCountValue);
                activity.soundProgressBar.setProgress(activity.commentCountValue);
                activity.playImage.setBackgroundResource(R.drawable.feed_item_stop_btn);
            }
            else if (activity.playingCommentHolder != null && activity.playingCommentHolder.comment != null &&
                    activity.playingCommentHolder.comment.equals(message.obj))
            {
                activity.playingCommentHolder.playIv.setBackgroundResource(R.drawable.detail_comment_stop);
                activity.playingCommentHolder.stripIv.setSelected(true);
            }
            break;
        case R.id.sound_player_progress:
            // arg1 is stored before the target checks, so commentCountValue changes even when obj
            // matches neither the feed nor the comment.
            activity.commentCountValue = message.arg1;
            if (message.obj instanceof Feed && activity.feed.equals((Feed) message.obj))
            {
                activity.soundContentView.setSelected(true);
                // Setting the stop button again replaces the downloading animation that a loading
                // message may have put on playImage.
                activity.playImage.setBackgroundResource(R.drawable.feed_item_stop_btn);
                activity.soundProgressBar.setProgress(activity.commentCountValue);
            }
            else if (activity.playingCommentHolder != null && activity.playingCommentHolder.comment != null &&
                    activity.playingCommentHolder.comment.equals(message.obj))
            {
                activity.playingCommentHolder.playIv.setBackgroundResource(R.drawable.detail_comment_stop);
                activity.playingCommentHolder.stripIv.setSelected(true);
            }
            break;
        case R.id.sound_player_loading:
            int cacheCommentCount = message.arg1;
            if (message.obj instanceof Feed && activity.feed.equals((Feed) message.obj))
            {
                // A positive arg1 marks the view selected; 0 or less clears it.
                if (cacheCommentCount > 0)
                {
                    activity.soundContentView.setSelected(true);
                }
                else
                {
                    activity.soundContentView.setSelected(false);
                }
                // The cast needs this drawable resource to be an animation, because getBackground
                // must then return an AnimationDrawable to start.
                activity.playImage.setBackgroundResource(R.drawable.feed_item_downloading_anim_icon);
                ((AnimationDrawable) activity.playImage.getBackground()).start();
            }
            else if (activity.playingCommentHolder != null && activity.playingCommentHolder.comment != null &&
                    activity.playingCommentHolder.comment.equals(message.obj))
            {
                activity.playingCommentHolder.playIv.setBackgroundResource(R.drawable.feed_item_downloading_anim_icon);
                ((AnimationDrawable) activity.playingCommentHolder.playIv.getBackground()).start();
                if (cacheCommentCount > 0)
                {
                    activity.playingCommentHolder.stripIv.setSelected(true);
                }
                else
                {
                    activity.playingCommentHolder.stripIv.setSelected(false);
                }
            }
            break;
        case R.id.sound_player_finish:
            if (message.obj instanceof Feed && activity.feed.equals((Feed) message.obj))
            {
                activity.soundContentView.setSelected(true);
                // Max 1 with progress 1 shows a full bar whatever the duration. The idle reset and
                // end sound follow 20 ms later from SoundPlayerEndRunnable on mainHandler.
                activity.soundProgressBar.setMax(1);
                activity.soundProgressBar.setProgress(1);
                activity.mainHandler.postDelayed(new SoundPlayerEndRunnable(this), 20L);
            }
            else if (activity.playingCommentHolder != null && activity.playingCommentHolder.comment != null &&
                    activity.playingCommentHolder.comment.equals(message.obj))
            {
                activity.playingCommentHolder.playIv.setBackgroundResource(R.drawable.detail_comment_play);
                activity.playingCommentHolder.stripIv.setSelected(false);
                // For a comment, the end sound plays at once and no delayed reset is posted.
                NotificationHelper.getInstance(activity.getApplicationContext()).playSoundEnd();
            }
            break;
        case R.id.sound_player_new:
            // A new track only clears the selection and leaves play icons and progress as they
            // are.
            if (message.obj instanceof Feed && activity.feed.equals((Feed) message.obj))
            {
                activity.soundContentView.setSelected(false);
            }
            else if (activity.playingCommentHolder != null && activity.playingCommentHolder.comment != null &&
                    activity.playingCommentHolder.comment.equals(message.obj))
            {
                activity.playingCommentHolder.stripIv.setSelected(false);
            }
            break;
        default:
            break;
        }
    }
}
