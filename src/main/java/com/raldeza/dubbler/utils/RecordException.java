package com.raldeza.dubbler.utils;

/**
 * Thrown when a recording can't be started or its output can't be written.
 */
public class RecordException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecordException() {
		super();
	}
}
