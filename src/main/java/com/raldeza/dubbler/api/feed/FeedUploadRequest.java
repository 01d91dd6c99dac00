/*
 * Uploads a sound, picture or log file through feed.upload by sending a multipart/form-data entity
 * instead of plain parameters. getRequestEntity reads the file path from the request parameters,
 * checks that the file exists, chooses a MIME type from mType, attaches the file and caches the
 * finished entity.
 */
package com.raldeza.dubbler.api.feed;

import android.os.Bundle;
import android.text.TextUtils;

import com.c.a.a.ApiException;
import com.c.a.a.ApiRequest;
import com.c.a.a.RequestEntity;
import com.c.a.a.UploadFile;
import com.c.a.a.a.Alias;
import com.c.a.a.a.Endpoint;
import com.c.a.a.a.FieldName;

import java.io.File;

/**
 * 
 * 
 * @描述：语音、图片文件上传
 */
@Endpoint
@Alias(value = "feed.upload")
public class FeedUploadRequest extends ApiRequest<FeedUploadResponse> {
	/**
	 * Set only after a successful build; once set, later calls return it without checking the file
	 * again.
	 */
	private RequestEntity mFeedUploadRequestEntity;

	/**
	 * 语音类型
	 */
	public static final int TYPE_SOUND = 0;
	/**
	 * 图片与音频同时上传时，上传的图片文件
	 */
	public static final int TYPE_SOUND_PIC = 1;
	/**
	 * 图片上传类型
	 */
	public static final int TYPE_PIC = 2;
	
	public static final int TYPE_LOG = 3;

	/**
	 * 上传文件的路径（全路径），比如：/sdcard/upload.jpg
	 */
	@FieldName(value = "uploadFile")
	private String mUploadFileFullPath;

	/**
	 * 文件名
	 */
	@FieldName(value = "fileName")
	private String mFileName;
	/**
	 * 文件类型
	 */
	@FieldName(value = "type")
	private int mType;

	private FeedUploadRequest() {
	}

	@Override
	public RequestEntity getRequestEntity() throws ApiException {
		if (this.mFeedUploadRequestEntity != null) {
			return this.mFeedUploadRequestEntity;
		}
		RequestEntity requestEntity = new RequestEntity();
		Bundle bundle = this.getParams();
		// Read from the parameter bundle under uploadFile, the key on mUploadFileFullPath; an
		// empty or missing path throws before anything is built.
		String uploadFilePath = bundle.getString("uploadFile");
		if (TextUtils.isEmpty(uploadFilePath)) {
			throw new RuntimeException("Param uploadFile MUST NOT be null");
		}
		// Removed so the local path is not also sent as a plain form field beside the file.
		bundle.remove("uploadFile");
		File file = new File(uploadFilePath);
		if (!file.exists()) {
			throw new RuntimeException("upload file : " + uploadFilePath + " does not exist !!!");
		}
		// 构建multipart/form-data请求实体对象
		String mimeType = null;
		// 构建文件参数
		String name = "file";
		// Example: mType 1 (TYPE_SOUND_PIC) falls through with TYPE_PIC to image/jpg, while mType
		// 5 throws, so nothing is cached and a later call tries again.
		switch (mType) {
		case TYPE_SOUND:
			mimeType = "audio/mp3";
			break;
		case TYPE_PIC:
		case TYPE_SOUND_PIC:
			mimeType = "image/jpg";
			break;
		case TYPE_LOG:
			mimeType = "text/plain";
			break;
		default:
			throw new RuntimeException("Does not support type = " + mType + " yet!!");
		}
		requestEntity.setParams(bundle);
		requestEntity.addFile(new UploadFile(name, uploadFilePath, file, null, mimeType));
		requestEntity.setContentType("multipart/form-data");
		// Cached last, so a failed build above leaves the cache empty.
		this.mFeedUploadRequestEntity = requestEntity;
		return this.mFeedUploadRequestEntity;
	}
}
