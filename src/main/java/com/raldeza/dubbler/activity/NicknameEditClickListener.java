/*
 * On a click in the nickname field, shows the ok image as a clickable clear button and checks only
 * the text length to enable or disable the done button.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;

class NicknameEditClickListener implements View.OnClickListener {

    final SetNicknameActivity activity;

    NicknameEditClickListener(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.error("SetNicknameActivity", "EditText  onClick");
        activity.okImageView.setVisibility(View.VISIBLE);
        activity.okImageView.setClickable(true);
        activity.okImageView
                .setBackgroundResource(R.drawable.set_nickname_clear);
        int count = activity.nicknameEditText.getText().toString().length();
        // Both bounds are inclusive, and no character rule is applied here. For example, with
        // minLength 2 and maxLength 10, a 2-character or 10-character name enables the done
        // button.
        if (count >= activity.minLength && count <= activity.maxLength)
            activity.enableDoneButton();
        else
            activity.disableDoneButton();
    }

}
