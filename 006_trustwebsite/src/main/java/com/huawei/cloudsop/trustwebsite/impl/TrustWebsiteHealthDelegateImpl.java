/*
 * Implements the health-check REST delegate with a method that does no work and ignores its
 * context, so each call returns normally.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.delegate.TrustWebsiteHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * 可信监测网站Rest 接口分发实现类
 *
 */


@Component
public class TrustWebsiteHealthDelegateImpl implements TrustWebsiteHealthDelegate {

    @Override
    public void healthCheck(HttpContext context) throws ServiceException {

    }
}
