/*
 * Marks whether a locally published comment is still in progress or finished.
 */
package com.raldeza.dubbler.model.fate_comment_list;

public enum CommentState {
	STARTED,
	FINISHED
}
