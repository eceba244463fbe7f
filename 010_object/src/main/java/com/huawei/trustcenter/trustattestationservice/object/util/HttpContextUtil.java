/*
 * Resolves the user name from the token in the current HTTP request. As a side effect, it asks
 * UserAssetRefresher to queue a throttled refresh of that user's asset relations. Token failures
 * reach callers as a ServiceException carrying the auth.token.access.error key.
 */
package com.huawei.trustcenter.trustattestationservice.object.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.common.tokenhelper.exception.AuthServiceException;
import com.huawei.cloudsop.common.tokenhelper.token.CommonTokenManager;
import com.huawei.cloudsop.common.tokenhelper.token.OMToken;
import com.huawei.trustcenter.trustattestationservice.object.userasset.UserAssetRefresher;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * http请求头工具类
 *
 */
public final class HttpContextUtil {

    /** 日志 */
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpContextUtil.class);

    /** token解析错误 */
    private static final String AUTH_TOKEN_ACCESS_RES_KEY = "auth.token.access.error";

    /**
     * 工具类构造方法
     */
    private HttpContextUtil() {
    }

    /**
     * 获取用户名
     *
     * @param context http context
     * @return userName
     * @throws ServiceException ServiceException
     */
    public static String getCurrentUser(HttpContext context) throws ServiceException {
        try {
            OMToken token = CommonTokenManager.getInstanse().parserOMToken(context.getHttpServletRequest());
            String userName = token.getUserName();
            if (userName == null) {
                LOGGER.error("userName is invalid.");
                // Thrown inside the try, so the catch below turns it into the same
                // ServiceException as a token parse failure.
                throw new AuthServiceException("userName is invalid.");
            }
            //用户刷新时异步拉起，调用获取资产关系接口
            UserAssetRefresher userAssetRefresher = ApplicationContextProvider
                    .getBean("userAssetRefresher", UserAssetRefresher.class);
            userAssetRefresher.asyncRefreshUserAsset(userName);
            LOGGER.info("[{}] parse success", userName);
            return userName;
        } catch (AuthServiceException e) {
            LOGGER.error("parse token error");
            throw new ServiceException(AUTH_TOKEN_ACCESS_RES_KEY, AUTH_TOKEN_ACCESS_RES_KEY);
        }
    }
}
