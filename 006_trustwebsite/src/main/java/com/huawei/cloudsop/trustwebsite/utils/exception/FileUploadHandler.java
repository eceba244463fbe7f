/*
 * Turns a file upload rejected by the upload access check into a JSON error body. It reports the
 * fixed code "wsf.upload.file.error" with the exception's message and HTTP status 200, so callers
 * read the failure from the body. Nothing is written once the response is committed.
 */
package com.huawei.cloudsop.trustwebsite.utils.exception;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.security.upload.access.AccessDeniedHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileUploadException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploadHandler implements AccessDeniedHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUploadHandler.class);
    /**
     * One Gson instance, reused on every call to serialize the error DTO.
     */
    private Gson gson = new Gson();

    @Override
    public void handle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, FileUploadException fileUploadException)
            throws IOException, ServletException {
        LOGGER.info("enter FileUploadHandler");
        // A committed response has already sent its status and headers, so neither the status nor
        // the error body could be set reliably.
        if (!httpServletResponse.isCommitted()) {
            LOGGER.error("check failed. errorMsg:{} ", fileUploadException.getMessage());
            RequestErrorDto requestError = new RequestErrorDto();
            httpServletResponse.setStatus(HttpServletResponse.SC_OK);
            requestError.setErrorCode("wsf.upload.file.error");
            requestError.setErrorMessage(fileUploadException.getMessage());
            httpServletResponse.getWriter().write(gson.toJson(requestError));
        }
    }
}
