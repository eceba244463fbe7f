package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * TrustAttestationServiceHealthDelegate 代理
 */
public interface TrustAttestationServiceHealthDelegate {

    /**
     * 服务健康检查
     *
     * @param context http请求
     * @throws ServiceException 业务异常
     */
    void healthCheck(HttpContext context) throws ServiceException;


}
