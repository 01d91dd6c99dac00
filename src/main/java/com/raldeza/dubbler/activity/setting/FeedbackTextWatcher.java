/*
 * Enables the feedback activity's done button only while the edited text is non-empty and its
 * KeyHasher hash is non-empty. Every edit first disables the button.
 */
package com.raldeza.dubbler.activity.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.raldeza.dubbler.utils.KeyHasher;

class FeedbackTextWatcher implements TextWatcher {
	
	private CharSequence text;
	final FeedbackActivity activity;
	
	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// text is the sequence saved by onTextChanged, which runs before afterTextChanged, so it
		// holds the content after this edit.
		if (!TextUtils.isEmpty(text)) {
			String check = KeyHasher.hash(text);
			if (!check.equals("")) {
				activity.setDoneEnabled(true);
			} else {
				activity.setDoneEnabled(false);
			}

		} else {
			activity.setDoneEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		activity.setDoneEnabled(false);
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		this.text = text;
	}

}
