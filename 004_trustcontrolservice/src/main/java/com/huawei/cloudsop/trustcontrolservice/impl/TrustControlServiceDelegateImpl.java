package com.huawei.cloudsop.trustcontrolservice.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustcontrolservice.delegate.TrustControlServiceDelegate;

import org.springframework.stereotype.Component;

/**
 * Trust control service delegate
 *
 */
@Component
public class TrustControlServiceDelegateImpl implements TrustControlServiceDelegate {

    /**
     * Service info provider, returns an empty string.
     */
    @Override
    public String getServiceInfo(HttpContext context) {
        // The context is not read; every call yields the same empty body.
        return "";
    }
}
