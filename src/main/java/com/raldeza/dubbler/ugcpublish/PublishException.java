package com.raldeza.dubbler.ugcpublish;

/**
 * Thrown by a RequestProxy that is handed an item it cannot upload.
 */
public class PublishException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public PublishException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
