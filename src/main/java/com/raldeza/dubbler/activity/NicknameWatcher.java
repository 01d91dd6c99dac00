package com.raldeza.dubbler.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps EditProfileActivity's edited nickname in step with its field, for the change check on
 * exit.
 */
class NicknameWatcher implements TextWatcher {

    final EditProfileActivity activity;

    NicknameWatcher(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.originalNickname = s.toString();
    }
}
