/*
 * Posted by UserPreferences to the main thread; subtracts one from the stored voice count,
 * skipping the write when the result would drop below zero.
 */
package com.raldeza.dubbler.prefs;

import com.raldeza.dubbler.R;

/**
 * 配音数量累减类
 */
class VoiceCountDecrementer implements Runnable {

	final UserPreferences owner;
	
	VoiceCountDecrementer(UserPreferences owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int value = owner.getUserVoiceCount() - 1;
		if (value >= 0) {
			owner.editor.putInt(owner.context.getString(R.string.pref_user_voice_count), value);
			owner.editor.commit();
		}
	}

}
