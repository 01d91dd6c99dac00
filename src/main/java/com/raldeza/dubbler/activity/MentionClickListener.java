/*
 * Handles taps on mention links by looking the name up in the activity's friend map and opening
 * that user's profile.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.view.LinkClickListener;
import com.raldeza.dubbler.view.LinkInfo;

class MentionClickListener implements LinkClickListener {
	final FeedDetailActivity activity;
	

	MentionClickListener(FeedDetailActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onLinkClick(View v, LinkInfo link) {
		//it's mentions
		String matchText = link.getText();
		// The first character is dropped, and texts of one character or less are ignored. For
		// "@Ana" the lookup key is "ana" and "Ana" is passed as the display name.
		if (matchText.length() > 1) {
			matchText = matchText.substring(1);
			if (activity.withFriendsMap.containsKey( matchText.toLowerCase() )) {
				Long userId = activity.withFriendsMap.get( matchText.toLowerCase() );
				activity.openProfile(userId, matchText,"");
			}
		}
	}

}
