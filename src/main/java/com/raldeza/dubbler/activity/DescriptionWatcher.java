package com.raldeza.dubbler.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps EditProfileActivity's edited description in step with its field and shows the used
 * length against the 140-character limit, e.g. "12/140".
 */
class DescriptionWatcher implements TextWatcher {

    final EditProfileActivity activity;

    DescriptionWatcher(EditProfileActivity activity) {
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
        activity.originalDescription = s.toString();
        activity.textRestNum.setText(s.length() + "/140");
    }
}
