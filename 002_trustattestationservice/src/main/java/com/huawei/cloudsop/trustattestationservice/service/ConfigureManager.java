/*
 * Serves a single GET endpoint at /trustattestationservice/v1/configure/nms-type and returns the
 * String that ConfigureManagerDelegate produces. The class only forwards the call and holds no
 * state.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.ConfigureManagerDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("com.huawei.cloudsop.trustattestationservice.service.ConfigureManager")
@Path("/trustattestationservice/v1/configure/nms-type")
@Target("ConfigureManager")                  
public class ConfigureManager{
	
	@Autowired
    private ConfigureManagerDelegate delegate;

    /**
     * 获取北向系统类型
     *
     * @param httpContext
     */
    @GET
    @Consumes("application/json")
    @Produces("application/json")
    public String queryNmsType(HttpContext httpContext) throws ServiceException {
        // No request argument is bound; the delegate gets only the HttpContext, and its
        // ServiceException propagates.
        return delegate.queryNmsType(httpContext);
    }

}
