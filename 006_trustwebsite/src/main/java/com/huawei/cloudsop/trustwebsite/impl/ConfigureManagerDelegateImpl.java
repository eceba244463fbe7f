/*
 * Implements the configuration delegate by returning the NMS type string from the injected
 * configuration service; the HTTP context is not used.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.delegate.ConfigureManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.ConfigureManagerSvcImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述:配置管理实现类
 *
 */
@Component
public class ConfigureManagerDelegateImpl implements ConfigureManagerDelegate {

    /* 建立配置菜单实例 */
    @Autowired
    private ConfigureManagerSvcImpl configureManagerSvc;

    /**
     *  接口实现
     * @see ConfigureManagerDelegate#queryNmsType(HttpContext)
     */
    @Override
    public String queryNmsType(HttpContext httpContext) throws ServiceException {
        // Nothing is cached or logged here, so each call goes to the service.
        return this.configureManagerSvc.queryNmsType();
    }
}
