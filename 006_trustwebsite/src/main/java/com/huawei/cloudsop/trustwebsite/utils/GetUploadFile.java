/*
 * Finds the security upload request inside a servlet request and returns its multipart files,
 * unwrapping wrapper layers until that type is reached.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.security.upload.CommonsMultipartFile;
import com.huawei.security.upload.servlet.SecurityUploadHttpServletRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 上传文件的工具文件
 */
public class GetUploadFile {
    /**
     * 从请求中读取文件列表
     *
     * @param request 请求
     * @return 文件列表
     */
    public static CommonsMultipartFile[] getFileFromReq(HttpServletRequest request) {
        SecurityUploadHttpServletRequest req;
        if (request instanceof SecurityUploadHttpServletRequest) {
            req = (SecurityUploadHttpServletRequest) request;
        } else {
            HttpServletRequest tmpReq = request;
            // Each layer passed through must be an HttpServletRequestWrapper, and unwrapping stops
            // at the first SecurityUploadHttpServletRequest, so the request given must have one
            // somewhere in its chain.
            while (!(tmpReq instanceof SecurityUploadHttpServletRequest)) {
                tmpReq = (HttpServletRequest) ((HttpServletRequestWrapper) tmpReq).getRequest();
            }
            req = (SecurityUploadHttpServletRequest) tmpReq;
        }
        return req.getMultipartFiles();
    }
}
