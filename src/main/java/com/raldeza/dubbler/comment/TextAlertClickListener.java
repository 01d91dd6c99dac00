/*
 * Positive-button handler for TextCommentFragment's confirm dialog; it acts only while the
 * fragment is attached, and messageId selects the action. message_cancel_comment finishes the
 * activity with a slide transition and drops the typed text. message_text_to_record hides the
 * keyboard and asks the host, which must implement BackToRecordCallback, to return to recording.
 * Other ids do nothing.
 */
package com.raldeza.dubbler.comment;

import android.content.DialogInterface;

import com.raldeza.dubbler.R;

class TextAlertClickListener implements android.content.DialogInterface.OnClickListener {
    final TextCommentFragment fragment;
    final int messageId;

    TextAlertClickListener(TextCommentFragment f, int id) {
        this.fragment = f;
        this.messageId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (fragment.getActivity() != null) {
            if (messageId == R.string.message_cancel_comment) {
                fragment.getActivity().finish();
                fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            } else if (messageId == R.string.message_text_to_record) {
                fragment.hideKeyboard();
                ((BackToRecordCallback) fragment.getActivity()).backToRecordComment(fragment.recordButton);
            }
        }
    }
}
