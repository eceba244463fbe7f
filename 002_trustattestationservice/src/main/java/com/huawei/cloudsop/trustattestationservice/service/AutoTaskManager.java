/*
 * Exposes two REST endpoints under /trustattestationservice/v1/scheduledTask for reading and
 * changing the automatic measurement interval. The ROA framework routes a GET on
 * attestation/search and a POST on attestation/modify, both declared to consume and produce JSON.
 * Each method passes the HTTP context to the injected delegate, plus the request body for modify,
 * and returns the delegate's string as the response. The class keeps no state apart from the
 * delegate reference.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.AutoTaskManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.UpdateScheduledTaskDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Periodic attestation settings under /trustattestationservice/v1/scheduledTask.
 */
@Service("com.huawei.cloudsop.trustattestationservice.service.AutoTaskManager")
@Path("/trustattestationservice/v1/scheduledTask")
@Target("AutoTaskManager")
public class AutoTaskManager {

    /**
     * Spring injects the delegate that does all the work. Both endpoints call it, so the class
     * only works when Spring creates it as a bean.
     */
    @Autowired
    private AutoTaskManagerDelegate delegate;

    /**
     * 查询自动度量间隔时间
     *
     * @param httpContext
     */
    @GET
    @Path("/attestation/search")
    @Consumes("application/json")
    @Produces("application/json")
    public String queryAutoAttestationInterval(HttpContext httpContext) throws ServiceException {
        // The delegate's string becomes the JSON response body as is, and a ServiceException from
        // the delegate propagates to the framework.
        return delegate.queryAutoAttestationInterval(httpContext);
    }

    /**
     * 修改自动度量间隔时间
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/attestation/modify")
    @Consumes("application/json")
    @Produces("application/json")
    public String updateAutoAttestationInterval(HttpContext httpContext,
                                                @Valid @NotNull UpdateScheduledTaskDto req) throws ServiceException {
        // The body is marked @Valid and @NotNull so the framework can reject a missing body before
        // this method runs. UpdateScheduledTaskDto itself declares no field constraints.
        return delegate.updateAutoAttestationInterval(httpContext, req);
    }
}
