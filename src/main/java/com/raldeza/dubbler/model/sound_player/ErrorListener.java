/*
 * When the local MediaPlayer reports an error, this listener releases it and tells the error
 * listeners which item failed. It then tears down the in-call manager and resets the owning player
 * to the idle FINISHED state, the same way CompletionListener does.
 */
package com.raldeza.dubbler.model.sound_player;

import android.media.MediaPlayer;

import com.raldeza.dubbler.utils.AppLogger;

class ErrorListener implements MediaPlayer.OnErrorListener {
	OnlineSoundPlayer player;
	ErrorListener(OnlineSoundPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AppLogger.error("[[OnlineSoundPlayer]]","[mediaplayer callback] play error: " + player.mPlayable);
		mp.release();
		
		// 播放出错
		player.errorNotifyHandlerListener.notify(player.mPlayable);

        if (player.mInCallManager != null) {
            player.mInCallManager.stop();
            player.mInCallManager.release();
            player.mInCallManager = null;
        }
		player.mLocalMp = null;
		player.mPlayable = null;
		player.mState = PlayerState.FINISHED;
		player.mPlayingTime = 0;
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener for the same item.
		return true;
	}
}
