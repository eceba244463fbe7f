package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * 健康管理接口类
 */
public interface TrustWebsiteHealthDelegate {
    /**
     * 健康检查
     * @param context http上下文
     * @throws ServiceException
     */
    void healthCheck(HttpContext context) throws ServiceException;
}
