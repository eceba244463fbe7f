/*
 * Stand-in for the request of the platform's secure upload filter: the multipart request with its parsed parts.
 */
package com.huawei.security.upload.servlet;

import com.huawei.security.upload.CommonsMultipartFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SecurityUploadHttpServletRequest extends HttpServletRequestWrapper {
    private final CommonsMultipartFile[] multipartFiles;

    public SecurityUploadHttpServletRequest(HttpServletRequest request, CommonsMultipartFile[] multipartFiles) {
        super(request);
        this.multipartFiles = multipartFiles;
    }

    public CommonsMultipartFile[] getMultipartFiles() {
        return multipartFiles;
    }
}
