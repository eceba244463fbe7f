package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * ConfigureManagerDelegate 代理类
 * 
 * 系统对接管理部分
 */

public interface ConfigureManagerDelegate {
    /**
     * 查询NMS类型
     * 
     * @param context http请求
     * @return 查询结果
     * @throws ServiceException 业务异常
     */
    String queryNmsType(HttpContext context) throws ServiceException;
}
