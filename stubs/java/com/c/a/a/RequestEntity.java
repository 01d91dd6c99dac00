// Replacement of the missing RPC client library: the body of a request: form fields, files and content type.
package com.c.a.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RequestEntity {
    private Bundle params = new Bundle();
    private final List<UploadFile> files = new ArrayList<UploadFile>();
    private String contentType = "application/x-www-form-urlencoded";

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public void addFile(UploadFile file) {
        files.add(file);
    }

    public List<UploadFile> getFiles() {
        return files;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
