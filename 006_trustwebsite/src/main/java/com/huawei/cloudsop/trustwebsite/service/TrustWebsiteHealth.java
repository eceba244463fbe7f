/*
 * Answers a GET on the health path by running TrustWebsiteHealthDelegate.healthCheck with the
 * request's context bound. It sends no body because the method returns void, and a
 * ServiceException from the delegate passes out after the binding is removed.
 */
package com.huawei.cloudsop.trustwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.delegate.TrustWebsiteHealthDelegate;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Health check at /trustwebsite/v1/healthcheck.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.TrustWebsiteHealth")
@Path("/trustwebsite/v1/healthcheck")
@Target("TrustWebsiteHealth")
public class TrustWebsiteHealth {

    /**
     * The check itself lives in this delegate; the resource only wraps it.
     */
    @Autowired
    private TrustWebsiteHealthDelegate delegate;

    /**
     * 检查服务的健康状况
     *
     * @param httpContext
     */
    @GET
    public void healthCheck(HttpContext httpContext) throws ServiceException {
        // The context is bound around the delegate call in the same way as in the other resources.
        HttpContextManager.setHttpContext(httpContext);
        try {
            delegate.healthCheck(httpContext);
        } finally {
            // The finally block keeps the removal in place even when the check throws.
            HttpContextManager.removeHttpContext();
        }
    }
}
