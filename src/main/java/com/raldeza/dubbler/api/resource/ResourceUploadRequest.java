/*
 * Uploads a sound or log file under alias resource.upload as a multipart body. getRequestEntity
 * reads the local path from getParams() under file and removes it. It then checks that the file
 * exists, picks a MIME type from mType and caches the resulting entity.
 */
package com.raldeza.dubbler.api.resource;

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
 * 上传文件请求
 */
@Endpoint
@Alias(value = "resource.upload")
public class ResourceUploadRequest extends ApiRequest<ResourceUploadResponse> {
	/**
	 * 上传sound文件
	 */
	public final static int TYPE_SOUND = 0;
	/**
	 * 上传log文件
	 */
	public final static int TYPE_LOG = 3;

	@FieldName(value = "file")
	String mUploadFileFullPath;

	@FieldName(value = "fileName")
	String mFileName;

	@FieldName(value = "type")
	int mType;

	private RequestEntity mFeedUploadRequestEntity;

	ResourceUploadRequest() {
	}

	@Override
	public RequestEntity getRequestEntity() throws ApiException {
		// Cached after the first successful build, so the path and type checks run only once.
		if (mFeedUploadRequestEntity != null) {
			return mFeedUploadRequestEntity;
		}

		Bundle params = getParams();

		String uploadFile = params.getString("file");
		if (TextUtils.isEmpty(uploadFile)) {
			throw new RuntimeException("Param file MUST NOT be null");
		}
		params.remove("file");

		File f = new File(uploadFile);
		if (!f.exists()) {
			throw new RuntimeException("upload file : " + uploadFile + " does not exist !!!");
		}

		String contentType = "";
		// Only TYPE_SOUND (0) and TYPE_LOG (3) pass. 0 gives audio/mp3 and 3 gives text/plain,
		// while any other value, such as 1, throws RuntimeException.
		switch (mType) {
		case TYPE_SOUND:
			contentType = "audio/mp3";
			break;
		case TYPE_LOG:
			contentType = "text/plain";
			break;
		default:
			throw new RuntimeException("Does not support type = " + mType + " yet!!");
		}

		mFeedUploadRequestEntity = new RequestEntity();
		mFeedUploadRequestEntity.setParams(params);

		// The part name file matches the key removed from params above.
		mFeedUploadRequestEntity.addFile(new UploadFile("file", uploadFile, f, null, contentType));
		mFeedUploadRequestEntity.setContentType("multipart/form-data");
		return mFeedUploadRequestEntity;
	}
}
