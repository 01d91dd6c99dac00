/*
 * Runs on the main looper and applies messages from the playback stages, and from the local
 * progress loop, to the player's shared fields. Every case first checks that the message object is
 * the current playable, comparing by reference. Messages left over from a stopped or replaced item
 * are therefore ignored.
 */
package com.raldeza.dubbler.model.sound_player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SoundPlayerHandler extends Handler {
	OnlineSoundPlayer player;
	
	SoundPlayerHandler(OnlineSoundPlayer player,Looper looper) {
		super(looper);
		this.player=player;
	}
	@Override
	public void handleMessage(Message msg) {
		// The case values 0 to 5 match the WHAT_* constants in OnlineSoundPlayer.
		switch (msg.what) {
		case 0:
			// 出现播放错误
			if (player.mPlayable == msg.obj) {
				// Errors in local play are handled by ErrorListener, so this case acts only for
				// online play.
				if(!player.mIsLocalPlay){
					player.errorNotifyHandlerListener.notify(msg.obj);
					player.stopInternal(false,true);
				}
			}
			break;
		case 1:
			// 播放完成
			if (player.mPlayable == msg.obj) {
				// Completion of local play is handled by CompletionListener, so this case acts
				// only for online play.
				if(!player.mIsLocalPlay){
					player.finishNotifyHandlerListener.notify(msg.obj);
					player.stopInternal(false,true);
				}
			}
			break;
		case 2:
			// 播放开始，网络播放时会用
			if (player.mPlayable == msg.obj) {
				if(!player.mIsLocalPlay){
					// The start notice goes out only on the change into PLAYING, so repeated start
					// messages do not repeat it.
					if (player.mState != PlayerState.PLAYING) {
						player.mState = PlayerState.PLAYING;
						// 发送播放通知
						player.startNotifyHandlerListener.notify(msg.obj);
					}
				}
			}
			break;
		case 3:
			// loading通知，网络播放时会用
			if (player.mPlayable == msg.obj) {
				if(!player.mIsLocalPlay){
					// Likewise, the loading notice goes out only on the change into LOADING.
					if (player.mState != PlayerState.LOADING) {
						player.mState = PlayerState.LOADING;
						// 发送loading通知
						player.loadingNotifyHandlerListener.notify(player.mPlayingTime,0,msg.obj);
					}
				}
			}
			break;
		case 4:
			// 进度通知，本地播放时会用
			if (player.mPlayable == msg.obj) {
				if(player.mIsLocalPlay){
					if (player.mState == PlayerState.PLAYING) {  
						if (player.mLocalMp != null) {
							int nNewTime = player.mLocalMp.getCurrentPosition();
							// Only a forward move is reported. A position that has not advanced
							// since the last tick produces no notice.
							if(player.mPlayingTime<nNewTime){
								player.mPlayingTime = nNewTime;
								player.progressNotifyHandlerListener.notify(nNewTime,0,msg.obj);
							}
							// 每100毫秒刷新一次进度
							this.sendMessageDelayed(this.obtainMessage(4, msg.obj), 100L);
						}
					}
				}
			}
			break;
		case 5:
			// 进度通知，在线播放时会用
			if (player.mPlayable == msg.obj) {
				if(!player.mIsLocalPlay){
					if (player.mState == PlayerState.PLAYING) {
						// arg1 carries the elapsed milliseconds reported by the play stage.
						player.mPlayingTime = msg.arg1;
						player.progressNotifyHandlerListener.notify(msg.arg1,0,msg.obj);
					}
				}
			}
			break;
		}
	}

}
