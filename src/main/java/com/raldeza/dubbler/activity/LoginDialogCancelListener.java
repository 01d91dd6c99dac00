/*
 * A login-screen dialog click handler that resets selectedIndex to 0, dropping any row picked in
 * the account dialog.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginDialogCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        activity.selectedIndex = 0;
    }
}
