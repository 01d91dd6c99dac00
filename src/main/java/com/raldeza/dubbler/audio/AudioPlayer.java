/*
 * Shared singleton that streams 16-bit mono PCM at 44100 Hz to the music stream. write creates the
 * track on first use, restarts it when it is stopped or paused, then writes. stop halts playback
 * but keeps the track; release frees it, so the next write or getBufferSize builds a new one.
 * Every method synchronizes on the instance.
 */
package com.raldeza.dubbler.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * This class play Audio
 * 
 */
public class AudioPlayer {

	private static AudioPlayer instance = new AudioPlayer();
	private AudioTrack track = null;
	private int bufferSize = 0;

	public static AudioPlayer getInstance() {
		return instance;
	}

	public synchronized void write(byte[] buffer, int offset, int length) {
		if (track == null) {
			initTrack();
		}
		if (track != null
				&& (track.getPlayState() == AudioTrack.PLAYSTATE_STOPPED || track
						.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
			track.play();
		}
		if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            track.write(buffer, offset, length);
		}		
	}

	public synchronized int initTrack() {
		if (track == null) {
			bufferSize = (AudioTrack.getMinBufferSize(
					44100,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT));
			// The streaming buffer is twice the platform minimum; for example, a minimum of 3528
			// bytes gives 7056.
			track = new AudioTrack(AudioManager.STREAM_MUSIC,
					44100,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2,
					AudioTrack.MODE_STREAM);
		} else {
			// With a track already present, this only stops playback and returns the earlier size.
			stop();
		}
		return bufferSize;
	}

	public synchronized int getBufferSize() {
		if (track != null) {
			if (bufferSize == 0) {
				initTrack();
			}
		} else {
			initTrack();
		}
		return bufferSize;
	}

	public synchronized void stop() {
		if (track != null && (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING || 
                track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
            track.stop();
		}
	}

	public synchronized void release() {
		stop();
		if (track != null) {
			track.release();
			track = null;
		}
	}

}
