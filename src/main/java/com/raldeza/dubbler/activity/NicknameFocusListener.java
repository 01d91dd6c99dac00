/*
 * Shows the nickname_input string as the field's hint while the field has focus, and removes the
 * hint when focus leaves.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;

class NicknameFocusListener implements View.OnFocusChangeListener {

    final SetNicknameActivity activity;

    NicknameFocusListener(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppLogger.error("SetNicknameActivity", "EditText  onfocus");
            activity.nicknameEditText.setHint(activity.resources
                    .getString(R.string.nickname_input));
        } else {
            // An empty hint leaves an empty, unfocused field blank.
            activity.nicknameEditText.setHint("");
        }
    }

}
