/*
 * Decodes MP3 bytes to 16-bit PCM through a native decoder from the Lame library, holding one
 * native handle per instance. Callers feed chunks to parseHeader until it returns a header, then
 * feed chunks to decode, and call release when finished. Samples decoded by both methods are
 * queued with a running length total, and drainPcm joins them, so PCM produced while the header
 * was parsed comes out with the next decode or readPcm call.
 */
package com.raldeza.dubbler.decode;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

public class MP3Decoder {

	static {
		System.loadLibrary("Lame");
	}

	/**
	 * Returned by the native init and passed to every native call.
	 */
	private long nativeHandle = 0l;
	/**
	 * Set by parseHeader; decode reads its channel mode, so a header must be parsed first.
	 */
	private FrameHeader frameHeader = null;
	private Queue<short[]> pcmQueue = new LinkedList<short[]>();
	/**
	 * Per-channel output buffers that are reused across calls and only ever grown.
	 */
	private short[] leftChannel = null;
	private short[] rightChannel = null;
	private int pendingSampleCount = 0;

	private native long hipDecodeInit();

	private native int hipDecode(long handler, byte[] mp3Buffer, int len, short[] pcmBuffLeft, short[] pcmBuffRight);

	private native int hipDecode1Header(long handler, byte[] mp3Buffer, int len, short[] pcmBuffLeft, short[] pcmBuffRight, int[] info);
	private native int hipDecodeExit(long handler);

	public MP3Decoder() {
		nativeHandle = hipDecodeInit();
	}

	private int decodeNative(byte[] mp3Buffer, int len, short[] pcmBufferLeft, short[] pcmBufferRight) {
		return hipDecode(nativeHandle, mp3Buffer, len, pcmBufferLeft, pcmBufferRight);
	}

	private int decodeHeaderNative(byte[] mp3Buffer, int len, short[] pcmBufferLeft, short[] pcmBufferRight, int[] info) {
		return hipDecode1Header(nativeHandle, mp3Buffer, len, pcmBufferLeft, pcmBufferRight, info);
	}

	// Mono output is copied as is; stereo output is interleaved left/right
	private short[] interleave(int channelNum, short[] leftBuffer, short[] rightBuffer, int encodedSize) {
		short[] targetBuffer = null;
		if (channelNum == 1) {
			if ((leftBuffer != null) && (leftBuffer.length >= encodedSize)) {
				targetBuffer = Arrays.copyOf(leftBuffer, encodedSize);
			}
		} else if (channelNum == 2) {
			if (leftBuffer != null && rightBuffer != null && encodedSize > 0 && leftBuffer.length >= encodedSize
					&& rightBuffer.length >= encodedSize) {
				// Example: an encodedSize of 3 gives L0 R0 L1 R1 L2 R2, six samples. A channel
				// count other than 1 or 2, or buffers shorter than encodedSize, give null, and
				// nothing is queued.
				targetBuffer = new short[encodedSize * 2];
				for (int i = 0; i < targetBuffer.length; i += 2) {
					targetBuffer[i] = leftBuffer[i / 2];
					targetBuffer[i + 1] = rightBuffer[i / 2];
				}
			}
		}
		return targetBuffer;
	}

	/**
	 * Copies the queued chunks in order into one array sized to the pending total, then resets
	 * that total; returns null when nothing is pending. Example: chunks of 4 and 6 give 10
	 * samples, with the second chunk starting at offset 4.
	 */
	private short[] drainPcm() {
		short[] allPcm = null;
		if (pendingSampleCount > 0) {
			allPcm = new short[pendingSampleCount];
			int offset = 0;
			while (pcmQueue.size() > 0) {
				short[] tmp = pcmQueue.poll();
				if ((tmp != null) && (tmp.length > 0)) {
					int len = tmp.length;
					for (int i = offset, j = 0; i < allPcm.length && j < len; i++, j++) {
						allPcm[i] = tmp[j];
					}
					offset += len;
				}
			}
			pendingSampleCount = 0;
		}
		return allPcm;
	}
	
	public FrameHeader parseHeader(byte[] inputData, int length) throws DecodeException {
		// A length beyond the array is an error, while null, empty or zero-length input returns
		// null.
		if (inputData != null && inputData.length < length) {
			throw new IllegalArgumentException();
		}
		if (inputData ==null || inputData.length == 0 || length == 0) {
			return null;
		}
		// Each channel holds 20 samples per input byte, so 1024 bytes need 20480 samples per
		// channel.
		int outputLength = length * 20;
		if (leftChannel == null || leftChannel.length < outputLength) {
			leftChannel = new short[outputLength];
		}
		if (rightChannel == null || rightChannel.length < outputLength) {
			rightChannel = new short[outputLength];
		}
		int[] ingo = new int[7];
		// The native call fills a seven-slot info array. A new header is built from slots 2, 6 and
		// 1 only when slot 0 is 1; otherwise the previous header, possibly null, is returned.
		int encodedSize = decodeHeaderNative(inputData, length, leftChannel, rightChannel, ingo);
		// A negative native result becomes a DecodeException, and a result of zero queues nothing.
		if (encodedSize < 0) {
			throw new DecodeException();
		}
		if(ingo[0] ==1){
			frameHeader = new FrameHeader(ingo[2],ingo[6], ingo[1]);
			if(encodedSize>0){
				short[] pcm = interleave(frameHeader.channelMode(), leftChannel, rightChannel, encodedSize);
				if((pcm != null) && (pcm.length >0)){
					pcmQueue.offer(pcm);
					pendingSampleCount += pcm.length;
				}
			}
		}
		return frameHeader; 
	}

	/**
	 * Clears the queued PCM and the buffers, then frees the native decoder.
	 */
	public void release() {
		pendingSampleCount = 0;
		pcmQueue.clear();
		leftChannel = null;
		rightChannel = null;
		hipDecodeExit(nativeHandle);
	}
	
	public short[] readPcm() {
		return drainPcm();
	}
	
	public short[] decode(byte[] inputData, int length) throws DecodeException {
		short[] pcmData = null;
		if (inputData != null && inputData.length < length) {
			throw new IllegalArgumentException();
		}
		if (inputData ==null || inputData.length == 0 || length == 0) {
			return pcmData;
		}
		int outputLength = length * 20;
		if (leftChannel == null) {
			leftChannel = new short[outputLength];
		} else if (leftChannel.length < outputLength) {
			leftChannel = null;
			leftChannel = new short[outputLength];
		}
		if (rightChannel == null) {
			rightChannel = new short[outputLength];
		} else if (rightChannel.length < outputLength) {
			rightChannel = null;
			rightChannel = new short[outputLength];
		}
		int encodedSize = decodeNative(inputData, length, leftChannel, rightChannel);
		if (encodedSize < 0) {
			throw new DecodeException();
		}
		if (encodedSize > 0) {
			short[] tempPcmData = interleave(frameHeader.channelMode(), leftChannel, rightChannel, encodedSize);
			if ((tempPcmData != null) && (tempPcmData.length > 0)) {
				pcmQueue.offer(tempPcmData);
				pendingSampleCount += tempPcmData.length;
			}
		}
		// Returns the new samples along with any left over from parseHeader, or null if there are
		// none.
		pcmData = drainPcm();
		
		return pcmData;
	}
	
}
