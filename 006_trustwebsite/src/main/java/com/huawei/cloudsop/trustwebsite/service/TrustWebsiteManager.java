/*
 * Reads and changes the periodic automatic attestation settings through
 * TrustWebsiteManagerDelegate, binding the HttpContext for the length of each call and removing it
 * in finally. The read serializes the delegate's object with JsonTool. The update returns the
 * delegate's String as it is, so the two endpoints build their JSON in different places. A change
 * to either return type must keep this split in mind.
 */
package com.huawei.cloudsop.trustwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.delegate.TrustWebsiteManagerDelegate;
import com.huawei.cloudsop.trustwebsite.model.UpdateScheduledTaskDto;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Periodic attestation settings under /trustwebsite/v1/scheduledTask.
 * The request's HttpContext is bound in HttpContextManager while the delegate runs, so the calls to
 * trustattestationservice carry the caller's cookie and token.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.TrustWebsiteManager")
@Path("/trustwebsite/v1/scheduledTask")
@Target("TrustWebsiteManager")
public class TrustWebsiteManager {

    /**
     * The only dependency; the class holds no per-request data of its own.
     */
    @Autowired
    private TrustWebsiteManagerDelegate delegate;

    /**
     * 获取周期性自动校验配置
     *
     * @param httpContext
     */
    @GET
    @Path("/attestation/search")
    @Consumes("application/json")
    @Produces("application/json")
    public String getConfig(HttpContext httpContext) throws ServiceException {
        // Bound first so the delegate's outgoing calls run under this caller's context.
        HttpContextManager.setHttpContext(httpContext);
        try {
            // getConfig yields an object, which is converted to JSON text here.
            return JsonTool.getInstance().objectToString(delegate.getConfig(httpContext));
        } finally {
            // Always unbinds, even when the delegate fails.
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 修改周期性自动校验配置
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/attestation/modify")
    @Consumes("application/json")
    @Produces("application/json")
    public String updateConfig(HttpContext httpContext,
                               @Valid @NotNull UpdateScheduledTaskDto req) throws ServiceException {
        // Same bind-first order; the UpdateScheduledTaskDto body is passed on untouched.
        HttpContextManager.setHttpContext(httpContext);
        try {
            // There is no JsonTool step here: the delegate's String is the response body.
            return delegate.updateConfig(httpContext, req);
        } finally {
            // Removal happens whether the update returns or throws.
            HttpContextManager.removeHttpContext();
        }
    }
}
