package com.raldeza.dubbler.api.resource;

public class ResourceUploadBuilder {
	
	private ResourceUploadRequest request = new ResourceUploadRequest();
	
	/**
	 * 
	 * @param fileName 	文件名
	 * @param type 		文件类型
	 * @param uploadFile 文件路径
	 */
	public ResourceUploadBuilder(String fileName,int type,String uploadFile) {
		// type must be TYPE_SOUND or TYPE_LOG, or building the request entity throws.
		request.mFileName = fileName;
		request.mType = type;
		request.mUploadFileFullPath = uploadFile;
		//ignore result
		request.setIgnoreResult(true);
	}
	
	public ResourceUploadRequest getRequest() {
		return request;
	}

}
