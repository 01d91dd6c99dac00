/*
 * Declares the Java side of a native audio effects library, bound through JNI to the "AudioEngine"
 * library loaded when the class initializes. effecterRamInit is the only method returning a long,
 * the type every other native method takes first as its musicHandle, so one handle threads through
 * every call. The class keeps no Java-side fields besides its shared instance.
 */
package com.raldeza.dubbler.voicechange;

public class AQConfig {
	/**
	 * Created eagerly during class initialization, before the static block below loads the
	 * library; this is harmless because the constructor calls no native code.
	 */
	private static AQConfig instance = new AQConfig();

	/**
	 * The natives are instance methods, so callers need an object to call them on; this returns
	 * the one shared instance.
	 */
	public static AQConfig getInstance() {
		return instance;
	}

	// music buffer
	public native void setMusicBuffer(long musicHandle, byte[] musicBuffer,
			int size);

	// music input
	public native void setIfMusic(long musicHandle, short ifmusic);

	// noise removal
	public native void setIfDeNoise(long musicHandle, short ifdenoise);

	// ram init
	public native long effecterRamInit();

	// clear ram
	public native void effecterRamClear(long musicHandle);

	// receive
	public native int receiveSamples(long musicHandle, byte[] samples,
			long num_samples);

	// reset
	public native void effecterReset(long musicHandle);

	// put samples
	public native void putSamples(long musicHandle, byte[] samples,
			long num_samples);

	// pitch
	public native void setPitchValue(long musicHandle, int pitchValue);

	// tempo
	public native void setTempoValue(long musicHandle, int tempoValue);

	// rate
	public native void setRateValue(long musicHandle, int rateValue);

	// channel
	public native void setChannels(long musicHandle, int channels);

	// sample rate
	public native void setSampleRate(long musicHandle, int sampleRate);

	// SoundTouch
	public native void setIfSoundtouch(long musicHandle, short ifSoundtouch);

	// setToneValue
	public native void setToneValue(long musicHandle, float toneValue);

	// RCFilter
	public native void setIfRCFilter(long musicHandle, short ifRCFilter);

	// AGC
	public native void setIfAGC(long musicHandle, short ifAGCFilter);

	// Tone
	public native void setIfTone(long musicHandle, short ifTone);

	// Stereo
	public native void setIfStereo(long musicHandle, short ifStereo);

	// Reverb depth
	public native void setReverbDepth(long musicHandle, float reverb);

	// setReverbLength
	public native void setReverbLength(long musicHandle, int reverbLength);

	// setIfRLCFilter
	public native void setIfRLCFilter(long musicHandle, short ifRLCilter);

	// setIfReverb
	public native void setIfReverb(long musicHandle, short ifReverb);

	static {
		// The name is mapped per platform by System.mapLibraryName, for example to
		// libAudioEngine.so on Linux; if loading fails, UnsatisfiedLinkError aborts class
		// initialization.
		System.loadLibrary("AudioEngine");
	}
}
