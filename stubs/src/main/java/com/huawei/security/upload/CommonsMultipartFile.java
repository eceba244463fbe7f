/*
 * Stand-in for the uploaded file of the platform's secure upload filter: one part of a multipart request.
 */
package com.huawei.security.upload;

import org.apache.commons.fileupload.FileItem;

public class CommonsMultipartFile {
    private final FileItem fileItem;

    public CommonsMultipartFile(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public FileItem getFileItem() {
        return fileItem;
    }
}
