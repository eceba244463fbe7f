package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.TrustAttestationServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * health delegate implement
 */
@Component
public class TrustAttestationServiceHealthDelegateImpl
        implements TrustAttestationServiceHealthDelegate {

    /**
     * call health delegate to do health check
     *
     * @param httpContext -- context info of http
     */
    @Override
    public void healthCheck(HttpContext httpContext) {}
}
