// Replacement of the missing RPC client library: a file sent as one part of a multipart/form-data request.
package com.c.a.a;

import java.io.File;

public class UploadFile {
    public final String partName;
    public final String fileName;
    public final File file;
    public final String charset;
    public final String mimeType;

    /** fileName may be a full path: only its last segment is sent. charset may be null. */
    public UploadFile(String partName, String fileName, File file, String charset, String mimeType) {
        this.partName = partName;
        this.fileName = new File(fileName).getName();
        this.file = file;
        this.charset = charset;
        this.mimeType = mimeType;
    }
}
