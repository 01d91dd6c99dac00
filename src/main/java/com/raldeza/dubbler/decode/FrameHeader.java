package com.raldeza.dubbler.decode;

/**
 * The stream format read from an mp3 frame header by MP3Decoder.parseHeader.
 */
public class FrameHeader {
	private final int sampleRate;
	private final int frameSize;
	private final int channels;

	/**
	 * frameSize is the number of samples per channel in one frame; channels is 1 (mono) or 2
	 * (stereo).
	 */
	public FrameHeader(int sampleRate, int frameSize, int channels) {
		this.sampleRate = sampleRate;
		this.frameSize = frameSize;
		this.channels = channels;
	}

	public int sampleRate() {
		return sampleRate;
	}

	/**
	 * 1 for mono, 2 for stereo.
	 */
	public int channelMode() {
		return channels;
	}
}
