package com.raldeza.dubbler.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raldeza.dubbler.model.sound_player.InCallListener;

/**
 * Watches the phone's call state while sound plays: between start and stop every change of the
 * call state (a TelephonyManager.CALL_STATE_* value) goes to the listener. It may be created and
 * used on any thread: the PhoneStateListener, which needs a Looper, is made and registered on the
 * main thread.
 */
public class InCallManager {

	private final TelephonyManager telephony;
	private final boolean notifyOnStart;
	private InCallListener listener;
	private boolean listening;
	private PhoneStateListener phoneStateListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Registers or unregisters the PhoneStateListener as listening says; runs on the main thread.
	 */
	private final Runnable applyListening = new Runnable() {
		@Override
		public void run() {
			synchronized (InCallManager.this) {
				if (phoneStateListener == null) {
					phoneStateListener = new PhoneStateListener() {
						@Override
						public void onCallStateChanged(int state, String incomingNumber) {
							InCallListener current = listener;
							if (current != null) {
								current.onCallStateChanged(state);
							}
						}
					};
				}
				telephony.listen(phoneStateListener, listening ? PhoneStateListener.LISTEN_CALL_STATE
						: PhoneStateListener.LISTEN_NONE);
			}
		}
	};

	private void updateListening() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			applyListening.run();
		} else {
			mainHandler.post(applyListening);
		}
	}

	/**
	 * @param notifyOnStart whether start also tells the listener the current state at once
	 */
	public InCallManager(Context context, boolean notifyOnStart, InCallListener listener) {
		this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.notifyOnStart = notifyOnStart;
		this.listener = listener;
	}

	public InCallManager(Context context) {
		this(context, false, null);
	}

	public int getCallState() {
		return telephony == null ? TelephonyManager.CALL_STATE_IDLE : telephony.getCallState();
	}

	public synchronized void start() {
		if (!listening && telephony != null) {
			listening = true;
			updateListening();
			if (notifyOnStart && listener != null) {
				listener.onCallStateChanged(getCallState());
			}
		}
	}

	public synchronized void stop() {
		if (listening && telephony != null) {
			listening = false;
			updateListening();
		}
	}

	/**
	 * Stops watching after a track ended; start watches again for the next one.
	 */
	public void initTrack() {
		stop();
	}

	public synchronized void release() {
		stop();
		listener = null;
	}
}
