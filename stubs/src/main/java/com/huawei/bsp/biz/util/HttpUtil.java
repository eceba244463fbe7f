/*
 * Stand-in for the HTTP helper of the platform's business utilities: the signed-in user (by the rule of the
 * sign-in stand-in CommonTokenManager) and the client address of a request.
 */
package com.huawei.bsp.biz.util;

import com.huawei.cloudsop.common.tokenhelper.exception.AuthServiceException;
import com.huawei.cloudsop.common.tokenhelper.token.CommonTokenManager;

import javax.servlet.http.HttpServletRequest;

public final class HttpUtil {
    private HttpUtil() {
    }

    public static String getUserName(HttpServletRequest request) {
        try {
            return CommonTokenManager.getInstanse().parserOMToken(request).getUserName();
        } catch (AuthServiceException e) {
            return "";
        }
    }

    public static String getRemoteAddr(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
