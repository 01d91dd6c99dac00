package com.raldeza.dubbler.utils.imagecrop;

import android.content.Context;

import com.raldeza.dubbler.utils.DirectoryType;
import com.raldeza.dubbler.utils.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * Makes the image files of the photo flows (camera output, cropped photos) in the app's picture
 * directory, where the camera app can write too.
 */
public class CameraFileHelper {

	/**
	 * A new empty .jpg file, or null when it cannot be made (no storage).
	 */
	public static File createImageFile(Context context) {
		File dir = new File(StoragePaths.getPath(DirectoryType.PICTURE));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		try {
			return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
		} catch (IOException e) {
			return null;
		}
	}
}
