/*
 * Serves five report calls (overview, paged search, real-time verification, record detail and
 * history) by forwarding each one to PortalManagerDelegate between binding and unbinding the
 * HttpContext. There are two kinds of return. Overview and real-time verification pass the
 * delegate's object through JsonTool.objectToString. Search, detail and history return the
 * delegate's String unchanged, so that text is the response body as it stands. Every method
 * removes the binding in finally, whether the delegate returns or throws ServiceException.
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
import com.huawei.cloudsop.trustwebsite.delegate.PortalManagerDelegate;
import com.huawei.cloudsop.trustwebsite.model.DelObjectsDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ReportDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ReportHistorySearchDto;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Dashboard and report endpoints under /trustwebsite/v1/report.
 * The request's HttpContext is bound in HttpContextManager while the delegate runs, so the calls to
 * trustattestationservice carry the caller's cookie and token.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.PortalManager")
@Path("/trustwebsite/v1/report")
@Target("PortalManager")
public class PortalManager {

    /**
     * The only collaborator; the class keeps no other state between requests.
     */
    @Autowired
    private PortalManagerDelegate delegate;

    /**
     * 服务状态概览
     *
     * @param httpContext
     */
    @GET
    @Path("/overview")
    @Consumes("application/json")
    @Produces("application/json")
    public String queryOverview(HttpContext httpContext) throws ServiceException {
        // Bound before the delegate runs so its downstream calls see the caller's context.
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The delegate returns an object here, so it is serialized before being returned.
            return JsonTool.getInstance().objectToString(delegate.queryOverview(httpContext));
        } finally {
            // Unbinds on every exit path, including a ServiceException from the delegate.
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 分页查询详情列表
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchReports(HttpContext httpContext,
                                @Valid @NotNull ObjectSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Returned without JsonTool, unlike the overview, because the delegate already yields
            // the response text as a String.
            return delegate.searchReports(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 实时审计
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/verificate")
    @Consumes("application/json")
    @Produces("application/json")
    public String realTimeVerificate(HttpContext httpContext,
                                     @Valid @NotNull DelObjectsDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The body type is DelObjectsDto; the delegate's result goes through JsonTool, as the
            // overview's does.
            return JsonTool.getInstance().objectToString(delegate.realTimeVerificate(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 审计记录详情
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/detail")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchReportDetail(HttpContext httpContext,
                                     @Valid @NotNull ReportDetailSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Passes the delegate's String through unchanged, just as search does.
            return delegate.searchReportDetail(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 历史审计记录
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/history")
    @Consumes("application/json")
    @Produces("application/json")
    public String getReportHis(HttpContext httpContext,
                               @Valid @NotNull ReportHistorySearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // History follows the detail pattern: the delegate's String is returned as is, and the
            // context is removed in finally.
            return delegate.getReportHis(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }
}
