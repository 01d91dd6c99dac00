/*
 * Stores a file name and the local path of the crash log on a new SYSUploadCrashLogRequest.
 * getRequestEntity later throws if that path is empty or names no existing file.
 */
package com.raldeza.dubbler.api.sys;

public class SYSUploadCrashLogBuilder {
    private SYSUploadCrashLogRequest request = new SYSUploadCrashLogRequest();

    public SYSUploadCrashLogBuilder(String filename, String uploadFilePath) {
        super();
        request.mFileName = filename;
        request.mUploadFileFullPath = uploadFilePath;
    }

    public SYSUploadCrashLogRequest getRequest() {
        return request;
    }
}
