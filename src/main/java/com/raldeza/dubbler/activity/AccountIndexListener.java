/*
 * Stores the row the user taps in the login screen's account dialog as selectedIndex, which
 * AccountSelectListener reads when the choice is confirmed.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class AccountIndexListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    AccountIndexListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.selectedIndex = id;
    }
}
