/*
 * A friend-screen dialog click handler whose onClick does nothing, so the click has no effect of
 * its own.
 */
package com.raldeza.dubbler.activity;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final FriendActivity activity;

    EmptyDialogListener(FriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
