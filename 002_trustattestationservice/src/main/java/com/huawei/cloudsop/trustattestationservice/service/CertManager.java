/*
 * Serves the AK type setting over REST under /trustattestationservice/v1/cert. A POST on
 * aktype/modify changes the setting and a GET on aktype/search reads it. Both methods pass the
 * HTTP context to the Spring-injected delegate, plus the AkTypeDto body for modify. Each returns
 * the delegate's string unchanged as the JSON response.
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
import com.huawei.cloudsop.trustattestationservice.delegate.CertManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.AkTypeDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AK type endpoints under /trustattestationservice/v1/cert.
 */
@Service("com.huawei.cloudsop.trustattestationservice.service.CertManager")
@Path("/trustattestationservice/v1/cert")
@Target("CertManager")
public class CertManager {

    /**
     * Injected by Spring. If the class is created any other way, the field stays null and both
     * endpoints fail.
     */
    @Autowired
    private CertManagerDelegate delegate;

    /**
     * 修改AK_Type
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/aktype/modify")
    @Consumes("application/json")
    @Produces("application/json")
    public String modifyAkType(HttpContext httpContext, @Valid @NotNull AkTypeDto req) throws ServiceException {
        // The body is marked @Valid and @NotNull, so the framework can refuse a missing body
        // before delegation. A ServiceException from the delegate passes straight out.
        return delegate.modifyAkType(httpContext, req);
    }

    /**
     * 查询AK_Type
     *
     * @param httpContext
     */
    @GET
    @Path("/aktype/search")
    @Consumes("application/json")
    @Produces("application/json")
    public String queryAkType(HttpContext httpContext) throws ServiceException {
        // Takes no request body, even though JSON is declared as the consumed type. The result
        // comes entirely from the delegate.
        return delegate.queryAkType(httpContext);
    }
}
