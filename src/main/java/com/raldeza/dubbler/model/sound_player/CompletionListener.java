/*
 * When the MediaPlayer used for local playback reaches the end, this listener releases it and
 * tells the finish listeners which item ended. It then stops and drops the in-call manager and
 * resets the owning player's fields to an idle FINISHED state.
 */
package com.raldeza.dubbler.model.sound_player;

import android.media.MediaPlayer;

import com.raldeza.dubbler.utils.AppLogger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	OnlineSoundPlayer player;
	
	CompletionListener(OnlineSoundPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AppLogger.error("[[OnlineSoundPlayer]]", "[mediaplayer callback] play finished: " + player.mPlayable);
		// Nulling mLocalMp after this release keeps a later stopInternal from releasing the same
		// MediaPlayer a second time. The notify call runs before mPlayable is cleared so that
		// listeners receive the item that finished.
		mp.release();
		
		// 播放完成
		player.finishNotifyHandlerListener.notify(player.mPlayable);

        if (player.mInCallManager != null) {
            player.mInCallManager.stop();
            player.mInCallManager.release();
            player.mInCallManager = null;
        }
		player.mLocalMp = null;
		player.mPlayable = null;
		player.mState = PlayerState.FINISHED;
		player.mPlayingTime = 0;
	}
}
