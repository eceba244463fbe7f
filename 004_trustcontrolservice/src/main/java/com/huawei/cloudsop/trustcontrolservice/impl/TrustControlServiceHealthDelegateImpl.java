/*
 * Answers the health check with a method that does nothing, so every call that reaches it
 * completes without error or response body.
 */
package com.huawei.cloudsop.trustcontrolservice.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustcontrolservice.delegate.TrustControlServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * Health check impl
 *
 */
@Component
public class TrustControlServiceHealthDelegateImpl implements TrustControlServiceHealthDelegate {

    @Override
    public void healthCheck(HttpContext context) {
    }
}
