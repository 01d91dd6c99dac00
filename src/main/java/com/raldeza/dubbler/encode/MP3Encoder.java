package com.raldeza.dubbler.encode;

import android.text.TextUtils;

/**
 * Wraps one native encoder from the "Lame" library, reached only through the handle created in the
 * constructor. release() frees it, so no method may be called after release().
 */
public class MP3Encoder {
	
	private long handle = 0;
	
	public MP3Encoder(){
		handle = createLameGlobalFlags();
	}
	
	//set channels
	private native int setNumChannels(long handle, int channels);
	
	//encode ID3v2 tag and return length
	private native int getId3V2Tag(long handle, byte[] tag, int tagsize);
	
	//flush encoder
	private native int flush(long handle, byte[] data, int size);
	
	//encode
	private native int encode(long handle, byte[] bufferLeft, byte[] bufferRight, int samples, byte[] data, int size);
	
	//close
	private native void close(long handle);
	
	//setup id3tag_title
	private native void id3tagSetTitle(long handle, String title);
	
	//setup id3tag_album
	private native int id3tagSetAlbum(long handle, String album);
	
	//setup id3tag_artist
	private native void id3tagSetArtist(long handle, String artist);
	
	//get pcm sample rate
	private native int getInSampleRate(long handle);
	
	//set pcm sample rate
	private native int setInSampleRate(long handle, int rate);
	
	//get frame size
	private native int getFrameSize(long handle);
	
	//get frame num
	private native int getFrameNum(long handle);
	
	//CreateLameGlobalFlags
	private native long createLameGlobalFlags();
	
	public int setChannels(int channels){
		return setNumChannels(handle, channels);
	}
	
	public int writeId3V2Tag(byte[] id3v2){
		return getId3V2Tag(handle, id3v2, id3v2.length);
	}
	
	public int flushEncoder(byte[] data, int size){
		return flush(handle, data, size);
	}
	
	public int encodeBuffer(byte[] bufferLeft, byte[] bufferRight, int samples, byte[] data, int size){
		return encode(handle, bufferLeft, bufferRight, samples, data, size);
	}
	
	public void release(){
		close(handle);
	}
	
	public void setAlbum(String album){
		if(!TextUtils.isEmpty(album)){
			id3tagSetAlbum(handle, album);
		}
	}
	
	/*
	 * return pcm sample rate
	 */
	public int getSampleRate(){
		return getInSampleRate(handle);
	}
	
	/*
	 * set pcm sample rate
	 */
	public int setSampleRate(int rate){
		return setInSampleRate(handle, rate);
	}
	
	public void setArtist(String artist){
		if(!TextUtils.isEmpty(artist)){
			id3tagSetArtist(handle, artist);
		}
	}
	
	/*
	 * return duration of mp3 in milliseconds, kept between 1 and 60 seconds (0 if the sample rate is unknown)
	 */
	public int getDuration(){
		int duration = 0;
		int sampleRate = getSampleRate();
		int frameSize = getFrameSize(handle);
		int frameNum = getFrameNum(handle);
		if(sampleRate != 0){
			// Float math avoids int overflow of frameSize * frameNum * 1000. For example, 1152 *
			// 100 * 1000 / 44100 = 2612.24, which rounds to 2612 ms.
			duration = Math.round((float) frameSize * frameNum * 1000.0f / sampleRate);
			// Results are clamped to 1000..60000 ms, so a very short encode still reports one
			// second.
			if(duration < 1000){
				duration = 1000;
			}
			if(duration > 60 * 1000){
				duration = 60 * 1000;
			}
		}
		return duration;
	}
	
	public void setTitle(String title){
		if(!TextUtils.isEmpty(title)){
			id3tagSetTitle(handle, title);
		}
	}
	
	static{
		// Runs before any instance exists, so every native method above is bound before its first
		// call.
		System.loadLibrary("Lame");
	}
}
