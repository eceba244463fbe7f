package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Configuration interface; only the network management type query is exposed.
 */
public interface ConfigureManagerDelegate {
    /**
     * 查询网管类型
     * @param context
     * @return nmsType
     * @throws ServiceException
     */
    String queryNmsType(HttpContext context) throws ServiceException;
}
