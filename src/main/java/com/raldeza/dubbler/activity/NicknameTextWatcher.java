/*
 * Checks the nickname again on every edit. The rule text takes the normal hint colour or red,
 * depending on SetNicknameActivity.isNicknameValid. The done button is enabled only when the text
 * is valid and its length lies within minLength..maxLength.
 */
package com.raldeza.dubbler.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.utils.AppLogger;

class NicknameTextWatcher implements TextWatcher {

    final SetNicknameActivity activity;

    NicknameTextWatcher(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The count is the length of the whole new text in UTF-16 chars, not the changed span
        // described by the int arguments.
        int count = charsequence.toString().length();
        AppLogger.error("SetNicknameActivity", "count : " + count);
        boolean valid = activity.isNicknameValid(charsequence.toString());
        if (valid) {
            AppLogger.error("SetNicknameActivity", "input right ");
            activity.ruleTextView.setTextColor(activity.resources
                    .getColor(R.color.nickname_hint_text));
            if (count >= activity.minLength && count <= activity.maxLength)
                activity.enableDoneButton();
            else
                activity.disableDoneButton();

        } else {
            AppLogger.error("SetNicknameActivity", "input wrong ");
            activity.ruleTextView.setTextColor(activity.resources
                    .getColor(R.color.red));
            // An invalid name disables the done button whatever its length.
            activity.disableDoneButton();
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
