/*
 * Stand-in for the platform's ROA HTTP context: the request of a REST call (the response is taken and not kept:
 * nothing reads it back), handed by standin.RoaHost to the resource method.
 */
package com.huawei.bsp.roa.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpContext {
    private final HttpServletRequest request;

    public HttpContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }
}
