/*
 * Cancel-button handler for RecordCommentFragment's delete alert; it does nothing, so the dialog
 * closes and recording is left untouched.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final RecordCommentFragment fragment;

    EmptyDialogClickListener(RecordCommentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

    }
}
