/*
 * Callback the host activity implements to switch from text comment entry back to recording.
 */
package com.raldeza.dubbler.comment;

import android.view.View;

public interface BackToRecordCallback {

	public void backToRecordComment(View v);
}
