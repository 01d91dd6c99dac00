package com.raldeza.dubbler.model.sound_player;

import android.telephony.TelephonyManager;

/**
 * Told by the player's InCallManager about the phone's call state (a TelephonyManager.CALL_STATE_*
 * value). Whenever a call rings or is active, the player stops the track it is playing; the
 * manager is kept for the next track. The stop is posted to the player's main-looper handler, so
 * it also catches the track that startInternal begins right after asking for the current state.
 */
public class InCallListener implements Runnable {

    final OnlineSoundPlayer player;

    InCallListener(OnlineSoundPlayer player) {
        this.player = player;
    }

    public void onCallStateChanged(int state) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            player.mHandler.post(this);
        }
    }

    @Override
    public void run() {
        if (player.mPlayable != null) {
            player.stopInternal(true, false);
        }
    }
}
