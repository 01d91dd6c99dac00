/*
 * Snapshot of display metrics, memory class, a private audio directory path and a build string,
 * all read once from the given Context in the constructor.
 */
package com.raldeza.dubbler.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.raldeza.dubbler.R;

import java.io.File;

/**
 * 设备信息.
 */
public final class DeviceInfo {
	
	public int densityDpi;
	public float density; 
	public int imageCacheSize;
	public int memoryClassMb; 
	public int screenWidth; 
	public int screenHeight;
	public String flashDataPath;
	public String buildCode;
	
	public DeviceInfo(Context c) {
		this.densityDpi = c.getResources().getDisplayMetrics().densityDpi;
		this.density = c.getResources().getDisplayMetrics().density;
		this.memoryClassMb = ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// One eighth of the app memory class, in bytes: a 64 MB class gives 1024*1024*64/8 =
		// 8388608.
		this.imageCacheSize = 1024 * 1024 * memoryClassMb / 8;
		this.screenWidth = c.getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = c.getResources().getDisplayMetrics().heightPixels;
		File audioDataFile = c.getDir("audio_data", Context.MODE_PRIVATE);
        if (audioDataFile.exists()) {
         	// Set with a trailing slash only when the directory exists; otherwise it stays null.
         	this.flashDataPath = audioDataFile.getAbsolutePath() + "/";
        }
        // Three string resources joined with no separator; toString leaves this field out.
        buildCode = c.getString(R.string.build_code) + c.getString(R.string.server_code) + c.getString(R.string.release_code);
	}

	@Override
	public String toString() {
		return "DeviceInfo [densityDpi=" + densityDpi + ", density="
				+ density + ", image_cache_size=" + imageCacheSize
				+ ", mem_size=" + memoryClassMb + ", screenWidth="
				+ screenWidth + ", screenHeight=" + screenHeight
				+ ", flashDataPath=" + flashDataPath + "]";
	}
}
