/*
 * A single GET endpoint returns the network management type. It binds the HttpContext, asks
 * ConfigureManagerDelegate, and returns the delegate's string unchanged as the JSON body, clearing
 * the binding in finally.
 */
package com.huawei.cloudsop.trustwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.delegate.ConfigureManagerDelegate;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Network management type at /trustwebsite/v1/configure/nms-type.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.ConfigureManager")
@Path("/trustwebsite/v1/configure")
@Target("ConfigureManager")
public class ConfigureManager {

    /**
     * Spring field injection fills this after construction; it is the class's only state.
     */
    @Autowired
    private ConfigureManagerDelegate delegate;

    /**
     * 查询网管类型
     *
     * @param httpContext
     */
    @GET
    @Path("/nms-type")
    @Consumes("application/json")
    @Produces("application/json")
    public String queryNmsType(HttpContext httpContext) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            return delegate.queryNmsType(httpContext);
        } finally {
            // Cleared in finally so the binding does not outlive this request, even when the
            // delegate throws ServiceException.
            HttpContextManager.removeHttpContext();
        }
    }
}
