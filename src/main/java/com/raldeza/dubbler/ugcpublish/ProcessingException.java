package com.raldeza.dubbler.ugcpublish;

/**
 * Thrown by UgcPublishService when the recorded pcm of an item cannot be filtered.
 */
class ProcessingException extends Exception {

	private static final long serialVersionUID = 1L;

	ProcessingException() {
		super();
	}
}
