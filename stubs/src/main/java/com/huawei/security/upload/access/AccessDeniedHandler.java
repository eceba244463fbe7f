/*
 * Stand-in for the rejection handler of the platform's secure upload filter: standin.UploadFilter calls it when
 * an upload is refused.
 */
package com.huawei.security.upload.access;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileUploadException;

public interface AccessDeniedHandler {
    void handle(HttpServletRequest request, HttpServletResponse response, FileUploadException exception)
        throws IOException, ServletException;
}
