package com.raldeza.dubbler.ugcpublish;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.c.a.a.ApiException;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadRequest;
import com.raldeza.dubbler.api.resource.ResourcePhotoUploadResponse;
import com.raldeza.dubbler.api.resource.ResourceUploadBuilder;
import com.raldeza.dubbler.api.resource.ResourceUploadResponse;
import com.raldeza.dubbler.utils.AppLogger;
import com.remote.api.ApiClient;

import java.io.File;

/**
 * Sends one stored item to the server. The subclass reports each step to the PublishManager.
 */
abstract class RequestProxy {

	/**
	 * Uploads a file and returns the id the server gave it, or -1 on failure. Type 0 is a sound
	 * (resource.upload), type 1 a feed cover (resource.photoUpload, with its size).
	 */
	long uploadFile(Context context, String path, int type) {
		long fileId = -1;
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return fileId;
		}
		File file = new File(path);
		try {
			if (type == ResourcePhotoUploadRequest.TYPE_FEED_COVER) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				ResourcePhotoUploadResponse response = ApiClient.execute(context,
						new ResourcePhotoUploadBuilder(file.getName(), type, path,
								options.outWidth, options.outHeight).getRequest());
				if (response != null) {
					fileId = response.fileId;
				}
			} else {
				ResourceUploadResponse response = ApiClient.execute(context,
						new ResourceUploadBuilder(file.getName(), type, path).getRequest());
				if (response != null) {
					fileId = response.fileId;
				}
			}
		} catch (ApiException e) {
			AppLogger.error("RequestProxy", "upload of " + path + " failed: " + e.getMessage());
		}
		return fileId;
	}

	/**
	 * Uploads the item. Returns false when it failed; the failure has then been reported to the
	 * manager.
	 */
	abstract boolean uploadItem(PublishManager manager, UgcItem item) throws PublishException;
}
