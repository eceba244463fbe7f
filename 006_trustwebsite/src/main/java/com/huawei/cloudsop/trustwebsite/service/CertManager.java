/*
 * Two AK type endpoints that forward to CertManagerDelegate: a POST taking an AkTypeDto body and a
 * GET with no body. Both wrap the delegate call between binding and clearing the HttpContext. Both
 * serialize the delegate's returned object with JsonTool before answering.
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
import com.huawei.cloudsop.trustwebsite.delegate.CertManagerDelegate;
import com.huawei.cloudsop.trustwebsite.model.AkTypeDto;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * AK type endpoints under /trustwebsite/v1/cert.
 * The request's HttpContext is bound in HttpContextManager while the delegate runs, so the calls to
 * trustattestationservice carry the caller's cookie and token.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.CertManager")
@Path("/trustwebsite/v1/cert")
@Target("CertManager")
public class CertManager {

    /**
     * Spring-injected field; a CertManager made with new has it null, and both endpoints would
     * fail on first use.
     */
    @Autowired
    private CertManagerDelegate delegate;

    /**
     * 修改远程证明所用证书
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/aktype/modify")
    @Consumes("application/json")
    @Produces("application/json")
    public String updateAktype(HttpContext httpContext,
                               @Valid @NotNull AkTypeDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The delegate's object result is serialized here. A ServiceException from the update
            // passes through after the finally clears the context.
            return JsonTool.getInstance().objectToString(delegate.updateAktype(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询远程证明所用证书
     *
     * @param httpContext
     */
    @GET
    @Path("/aktype/search")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchAktype(HttpContext httpContext) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // No request body is read even though JSON is declared as consumed; the only input is
            // the HttpContext, given both as an argument and through the binding, and the object
            // answer is serialized with JsonTool.
            return JsonTool.getInstance().objectToString(delegate.searchAktype(httpContext));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }
}
