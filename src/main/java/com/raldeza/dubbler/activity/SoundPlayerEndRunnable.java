/*
 * Deferred end-of-playback reset that FeedDetailSoundPlayerHandler posts after the feed finishes
 * playing. It returns the feed view to the idle play button, zeroes both progress fields, hides
 * the bar and plays the end sound. It reaches the activity through the handler's activity field.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.NotificationHelper;

class SoundPlayerEndRunnable implements Runnable
{
    final FeedDetailSoundPlayerHandler playerHandler;

    SoundPlayerEndRunnable(FeedDetailSoundPlayerHandler feedDetailSoundPlayerHandler)
    {
        playerHandler = feedDetailSoundPlayerHandler;
    }

    @Override
    public void run()
    {
        playerHandler.activity.soundContentView.setSelected(false);
        playerHandler.activity.playImage.setBackgroundResource(R.drawable.feed_item_play_btn);
        playerHandler.activity.commentCountValue = 0;
        playerHandler.activity.likeCountValue = 0;
        playerHandler.activity.soundProgressBar.setVisibility(View.INVISIBLE);
        NotificationHelper.getInstance(playerHandler.activity.getApplicationContext()).playSoundEnd();
    }
}
