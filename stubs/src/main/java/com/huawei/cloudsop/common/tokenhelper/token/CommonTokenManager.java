/*
 * Stand-in for the token manager of the platform's sign-in service. There is no sign-in server: the user token
 * is the header "x-user-token" of the request, and it holds the user name as it is.
 */
package com.huawei.cloudsop.common.tokenhelper.token;

import com.huawei.cloudsop.common.tokenhelper.exception.AuthServiceException;

import javax.servlet.http.HttpServletRequest;

public final class CommonTokenManager {
    /** header that carries the user token */
    public static final String USER_TOKEN_HEADER = "x-user-token";

    private static final CommonTokenManager INSTANCE = new CommonTokenManager();

    private CommonTokenManager() {
    }

    public static CommonTokenManager getInstanse() {
        return INSTANCE;
    }

    public OMToken parserOMToken(HttpServletRequest request) throws AuthServiceException {
        String token = request.getHeader(USER_TOKEN_HEADER);
        if (token == null || token.isBlank()) {
            throw new AuthServiceException("no user token in the request");
        }
        return new OMToken(token.trim());
    }
}
