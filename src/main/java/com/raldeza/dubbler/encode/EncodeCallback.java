package com.raldeza.dubbler.encode;

/**
 * Asked by Mp3Exporter.encode before each chunk of pcm is encoded.
 */
public interface EncodeCallback {
	/**
	 * Returning false stops the encode with an EncodeException.
	 */
	boolean shouldContinue();
}
