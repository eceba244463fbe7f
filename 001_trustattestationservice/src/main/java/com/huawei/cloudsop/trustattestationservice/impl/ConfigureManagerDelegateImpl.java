/*
 * Answers the NMS type query by serializing ConfigureService.queryNmsType to JSON. It uses no
 * request data or user, and any ServiceException reaches the caller unchanged.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.ConfigureManagerDelegate;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 配置的具体实现
 *
 */
@Component
public class ConfigureManagerDelegateImpl implements ConfigureManagerDelegate {
    /**
     * Injected by Spring. It is the only source of the value this endpoint returns.
     */
    @Autowired
    private ConfigureService configureService;

    @Override
    public String queryNmsType(HttpContext context) throws ServiceException {
        return JsonTool.getInstance().objectToString(configureService.queryNmsType());
    }
}
