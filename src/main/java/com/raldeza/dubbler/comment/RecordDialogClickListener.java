/*
 * Positive-button handler for RecordCommentFragment's alert, in which messageId, the alert's
 * message resource, selects the action. For widget_message_cancel it finishes the activity with no
 * transition and sets finishAfterAnim. For message_record_to_text it asks the host, which must
 * implement OnRecordToTextListener, to switch to text entry. Other ids do nothing.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

import com.raldeza.dubbler.R;

class RecordDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final RecordCommentFragment fragment;
    final int messageId;

    RecordDialogClickListener(RecordCommentFragment f, int id) {
        this.fragment = f;
        this.messageId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if(messageId == R.string.widget_message_cancel){
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
                fragment.getActivity().overridePendingTransition(0, 0);
            }
            fragment.finishAfterAnim = true;
        }else if(messageId == R.string.message_record_to_text){
            if(fragment.getActivity() != null){
                ((OnRecordToTextListener)fragment.getActivity()).switchToTextRecord();
            }
        }
    }
}
