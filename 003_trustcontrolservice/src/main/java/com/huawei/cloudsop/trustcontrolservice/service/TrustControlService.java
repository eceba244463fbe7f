/*
 * Exposes a JSON-producing GET endpoint at /trustcontrolservice/v1. Each request's context goes
 * straight to the injected delegate, and the delegate's string comes back unchanged.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustcontrolservice.delegate.TrustControlServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("com.huawei.cloudsop.trustcontrolservice.service.TrustControlService")
@Path("/trustcontrolservice/v1")
@Target("TrustControlService")
public class TrustControlService
{
    /**
     * Spring injects the implementation bean, and this field is required by default, so the
     * service cannot start without one.
     */
    @Autowired
    private TrustControlServiceDelegate delegate;

    @GET
    @Produces("application/json")
    public String getServiceInfo(HttpContext httpContext) throws ServiceException
    {
        // Any ServiceException from the delegate reaches the framework untouched, and the string
        // is not checked as JSON here.
        return delegate.getServiceInfo(httpContext);
    }

}
