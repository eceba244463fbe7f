/*
 * Maps five PCR combination operations (list, add, delete, update, and whether one is in use) onto
 * PcrComManagerDelegate, one method per path. Every method keeps the same order: bind the
 * HttpContext, pass that context and the request body to the delegate, turn the delegate's result
 * into a JSON string through JsonTool, and unbind in finally. Add and update take a PcrComDto,
 * while delete and the in-use check take an OperatePcrComDto. The bodies carry @Valid and
 * @NotNull, so checking them is left to whatever reads those annotations. The class holds no state
 * but the delegate.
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
import com.huawei.cloudsop.trustwebsite.delegate.PcrComManagerDelegate;
import com.huawei.cloudsop.trustwebsite.model.OperatePcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComDto;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * PCR combination endpoints under /trustwebsite/v1/pcr.
 * The request's HttpContext is bound in HttpContextManager while the delegate runs, so the calls to
 * trustattestationservice carry the caller's cookie and token.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.PcrComManager")
@Path("/trustwebsite/v1/pcr")
@Target("PcrComManager")
public class PcrComManager {

    /**
     * Injected by Spring and shared by all five endpoints; it is the class's only collaborator.
     */
    @Autowired
    private PcrComManagerDelegate delegate;

    /**
     * 获取可信基准组合列表
     *
     * @param httpContext
     */
    @GET
    @Path("/pcr-combination")
    @Consumes("application/json")
    @Produces("application/json")
    public String queryPcrCombinationList(HttpContext httpContext) throws ServiceException {
        // Binding comes first so that anything the delegate calls during this request can find the
        // caller's context.
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The delegate gets the context both as an argument and through the binding. Its
            // return value is converted to JSON text here, not by the delegate.
            return JsonTool.getInstance().objectToString(delegate.queryPcrCombinationList(httpContext));
        } finally {
            // Runs even when the delegate or JsonTool throws, so no binding is left behind once
            // this request ends.
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 新增可信基准组合
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/add-pcr-combination")
    @Consumes("application/json")
    @Produces("application/json")
    public String addPcrCombinationInfo(HttpContext httpContext,
                                        @Valid @NotNull PcrComDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Same order as the list query. The validated PcrComDto is handed on unchanged.
            return JsonTool.getInstance().objectToString(delegate.addPcrCombinationInfo(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 删除可信基准组合
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/delete-pcr-combination")
    @Consumes("application/json")
    @Produces("application/json")
    public String deletePcrCombinationInfo(HttpContext httpContext,
                                           @Valid @NotNull OperatePcrComDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Delete takes an OperatePcrComDto rather than a full PcrComDto; the result is
            // serialized here as in the other methods.
            return JsonTool.getInstance().objectToString(delegate.deletePcrCombinationInfo(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 更新可信基准组合
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/update-pcr-combination")
    @Consumes("application/json")
    @Produces("application/json")
    public String updatePcrCombinationInfo(HttpContext httpContext,
                                           @Valid @NotNull PcrComDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Uses the same PcrComDto body type as add. A ServiceException from the delegate
            // passes out only after the finally block has unbound the context.
            return JsonTool.getInstance().objectToString(delegate.updatePcrCombinationInfo(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查看可信基准组合是否被使用
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/used-pcr-combination")
    @Consumes("application/json")
    @Produces("application/json")
    public String getUsedPcrCom(HttpContext httpContext,
                                @Valid @NotNull OperatePcrComDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The in-use check takes the same body type as delete, and its answer is serialized
            // like every other result here.
            return JsonTool.getInstance().objectToString(delegate.getUsedPcrCom(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }
}
