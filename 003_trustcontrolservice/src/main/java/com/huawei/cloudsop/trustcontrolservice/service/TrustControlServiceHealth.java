/*
 * Exposes a GET endpoint at /trustcontrolservice/v1/healthcheck whose only work is passing the
 * request context to the injected health delegate, returning no body.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustcontrolservice.delegate.TrustControlServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 健康检查接口
 * 
 */
@Service("com.huawei.cloudsop.trustcontrolservice.service.TrustControlServiceHealth")
@Path("/trustcontrolservice/v1/healthcheck")
@Target("TrustControlServiceHealth")
public class TrustControlServiceHealth
{
    @Autowired
    private TrustControlServiceHealthDelegate delegate;

    @GET
    public void healthCheck(HttpContext httpContext) throws ServiceException
    {
        // A normal return is the healthy answer, and any ServiceException from the delegate goes
        // straight up to the framework.
        delegate.healthCheck(httpContext);
    }

}
