/*
 * Describes a photo upload under alias resource.photoUpload and turns it into a multipart body.
 * getRequestEntity reads the annotated values from getParams(), removes the local path stored
 * under file and attaches that file as a part instead. The built entity is cached for later calls.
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
 * 上传图片请求
 */
@Endpoint
@Alias(value = "resource.photoUpload")
public class ResourcePhotoUploadRequest extends ApiRequest<ResourcePhotoUploadResponse>{
	/**
	 * 上传feed封面
	 */
	public final static int TYPE_FEED_COVER = 1;
	/**
	 * 上传用户头像
	 */
	public final static int TYPE_USER_HEAD = 2;
	
	/**
	 * Holds the local path on the device; getRequestEntity reads it back by this same key.
	 */
	@FieldName(value = "file")
	String mUploadFileFullPath;
	
	@FieldName(value = "fileName")
	String mFileName;
	
	@FieldName(value = "type")
	int mType;
	
	@FieldName(value = "width")
	int mWidth;
	
	@FieldName(value = "height")
	int mHeight;
	
	private RequestEntity mFeedUploadRequestEntity;

	ResourcePhotoUploadRequest() {
	}
	
	@Override
	public RequestEntity getRequestEntity() throws ApiException {
		// Built once: later calls return the cached entity even if fields have changed since.
		if (mFeedUploadRequestEntity != null) {
			return mFeedUploadRequestEntity;
		}
		
		Bundle params = getParams();
		
		String uploadFile = params.getString("file");
		// A missing path, an empty path or a nonexistent file each throw RuntimeException, not the
		// declared ApiException.
		if(TextUtils.isEmpty(uploadFile)){
			throw new RuntimeException("Param uploadFile MUST NOT be null");
		}
		// Removed after the empty check, so the raw path does not stay among the params set on the
		// entity.
		params.remove("file");
		
		File f = new File(uploadFile);
		if(!f.exists()){
			throw new RuntimeException("upload file : " + uploadFile + " does not exist !!!");
		}
		
		mFeedUploadRequestEntity = new RequestEntity();
		mFeedUploadRequestEntity.setParams(params);

		
		
		// Each photo is attached as image/jpeg, whatever its type, width or height.
		mFeedUploadRequestEntity.addFile(new UploadFile("file", uploadFile, f, null, "image/jpeg"));
		mFeedUploadRequestEntity.setContentType("multipart/form-data");
		return mFeedUploadRequestEntity;
	}
}
