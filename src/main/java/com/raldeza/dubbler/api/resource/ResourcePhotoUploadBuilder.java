package com.raldeza.dubbler.api.resource;

public class ResourcePhotoUploadBuilder {
	
	private ResourcePhotoUploadRequest request = new ResourcePhotoUploadRequest();
	
	/**
	 * 
	 * @param fileName 	文件名
	 * @param type 		{@link ResourcePhotoUploadRequest#TYPE_FEED_COVER}, {@link ResourcePhotoUploadRequest#TYPE_USER_HEAD}
	 * @param uploadFile 文件本地路径
	 * @param width 	图片宽度
	 * @param height    图片高度
	 */
	public ResourcePhotoUploadBuilder(String fileName,int type,String uploadFile,int width, int height) {
		// type should be TYPE_FEED_COVER or TYPE_USER_HEAD. The width and height are sent as
		// given, unchecked.
		request.mFileName = fileName;
		request.mType = type;
		request.mUploadFileFullPath = uploadFile;
		request.mWidth = width;
		request.mHeight = height;
		request.setIgnoreResult(true);
	}
	
	public ResourcePhotoUploadRequest getRequest() {
		return request;
	}

}
