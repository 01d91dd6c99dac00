/*
 * Full-screen guide cover whose layout is chosen from the KEY_GUIDE_TYPE int extra. MAIN_GUIDE and
 * NEW_FEED_GUIDE each inflate their own layout and attach a click listener to its root, while a
 * missing or unknown type finishes at once. Back finishes without a transition animation.
 */
package com.raldeza.dubbler.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.raldeza.dubbler.R;

public class MainGuideCoverActivity extends Activity {
	public static final int MAIN_GUIDE = 0;

	public static final int NEW_FEED_GUIDE = 1;

	public static final String KEY_GUIDE_TYPE = "key_guide_type";

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		final Intent intent = getIntent();
		// The default of -1 matches neither constant, so a missing extra goes to the finish
		// branch.
		switch (intent.getIntExtra(KEY_GUIDE_TYPE, -1)) {
		case MAIN_GUIDE:
			setContentView(R.layout.main_guide_cover_activity);
			findViewById(R.id.main_guide_cover_layout).setOnClickListener(
					new GuideCloseClickListener(this));
			break;
		case NEW_FEED_GUIDE:
			setContentView(R.layout.new_feed_guide_activity);
			findViewById(R.id.new_feed_guide_cover_layout).setOnClickListener(
					new GuideSkipClickListener(this));
			break;
		default:
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
