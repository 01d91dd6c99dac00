// Replacement of the missing RPC client library: the second name of a multipart file part.
package com.network.http.core;

import com.c.a.a.UploadFile;

import java.io.File;

public class FilePart extends UploadFile {
    public FilePart(String partName, String fileName, File file, String charset, String mimeType) {
        super(partName, fileName, file, charset, mimeType);
    }
}
