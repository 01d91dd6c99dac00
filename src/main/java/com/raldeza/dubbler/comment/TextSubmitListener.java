/*
 * Implemented by the host activity to receive the submitted comment text.
 */
package com.raldeza.dubbler.comment;

public interface TextSubmitListener {

	public void submitText(String text);
}
