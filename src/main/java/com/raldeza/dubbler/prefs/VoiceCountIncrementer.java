/*
 * Posted by UserPreferences to the main thread; adds one to the stored voice count and commits
 * through the owner's shared editor.
 */
package com.raldeza.dubbler.prefs;

import com.raldeza.dubbler.R;

/**
 * 配音数量累加类
 */
class VoiceCountIncrementer implements Runnable {

	final UserPreferences owner;

	
	VoiceCountIncrementer(UserPreferences owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int value = owner.getUserVoiceCount() + 1;
		owner.editor.putInt(owner.context.getString(R.string.pref_user_voice_count), value);
		owner.editor.commit();
	}

}
