/*
 * Uploads a crash log file as a multipart form. getRequestEntity takes the request parameters,
 * moves the path under "uploadFile" out of them, and attaches the file at that path as a "file"
 * part of type text/plain.
 */
package com.raldeza.dubbler.api.sys;

import android.os.Bundle;
import android.text.TextUtils;

import com.network.http.core.FilePart;
import com.network.http.core.RequestBase;
import com.c.a.a.RequestEntity;
import com.network.http.core.RequestException;
import com.c.a.a.a.Alias;
import com.c.a.a.a.FieldName;
import com.network.http.core.annotations.NoTicket;

import java.io.File;

@NoTicket
@Alias(value = "sys.uploadCrashLog")
public class SYSUploadCrashLogRequest extends RequestBase<SYSUploadCrashLogResponse> {

    @FieldName(value = "uploadFile")
    String mUploadFileFullPath;

    @FieldName(value = "fileName")
    String mFileName;

    /**
     * Built on the first successful getRequestEntity call and reused after that.
     */
    private RequestEntity mFeedUploadRequestEntity;

    SYSUploadCrashLogRequest() {}

    @Override
    public RequestEntity getRequestEntity() throws RequestException {
        // Later calls return the cached entity without checking again that the file still exists.
        if (mFeedUploadRequestEntity != null) {
            return mFeedUploadRequestEntity;
        }

        Bundle params = getParams();

        String uploadFile = params.getString("uploadFile");
        // TextUtils.isEmpty treats both null and "" as missing, so either one throws here.
        if (TextUtils.isEmpty(uploadFile)) {
            throw new RuntimeException("Param uploadFile MUST NOT be null");
        }
        // Removed so the bundle passed to setParams no longer holds the path, which is sent only
        // as the file part.
        params.remove("uploadFile");

        File uploadFileToUse = new File(uploadFile);

        if (!uploadFileToUse.exists()) {
            throw new RuntimeException("upload file : " + uploadFile + " does not exist !!!");
        }
        // Reached only after both checks pass, so a failed call leaves the cache empty and the
        // next call repeats the checks.
        mFeedUploadRequestEntity = new RequestEntity();
        mFeedUploadRequestEntity.setParams(params);
        mFeedUploadRequestEntity.addFile(new FilePart("file", uploadFile, uploadFileToUse, null, "text/plain"));
        mFeedUploadRequestEntity.setContentType("multipart/form-data");
        return mFeedUploadRequestEntity;

    }
}
