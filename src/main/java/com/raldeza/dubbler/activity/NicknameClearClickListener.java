/*
 * Clears the nickname field on click; setText("") notifies the field's text watchers just as
 * typing would.
 */
package com.raldeza.dubbler.activity;

import android.view.View;

class NicknameClearClickListener implements View.OnClickListener {

    final SetNicknameActivity activity;

    NicknameClearClickListener(SetNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.nicknameEditText.setText("");
    }

}
