/*
 * Six endpoints for remote attestation objects, each forwarding to ObjectManagerDelegate between
 * binding and clearing the HttpContext. Five are POSTs with a JSON body declared @Valid @NotNull;
 * sync-time is a GET with none. updateTrustPolicy, searchBoards and queryAutoSyncTime serialize
 * the delegate's object with JsonTool, while searchObjectDetail, searchObjects and synchronizeData
 * return the delegate's string unchanged. The injected delegate is the only field.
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
import com.huawei.cloudsop.trustwebsite.delegate.ObjectManagerDelegate;
import com.huawei.cloudsop.trustwebsite.model.BoardSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateTrustPolicyDto;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Remote attestation object endpoints under /trustwebsite/v1/objects.
 * The request's HttpContext is bound in HttpContextManager while the delegate runs, so the calls to
 * trustattestationservice carry the caller's cookie and token.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.ObjectManager")
@Path("/trustwebsite/v1/objects")
@Target("ObjectManager")
public class ObjectManager {

    /**
     * Set by Spring after construction; it stays null on instances not created by the context.
     */
    @Autowired
    private ObjectManagerDelegate delegate;

    /**
     * 更新信任策略
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/update")
    @Consumes("application/json")
    @Produces("application/json")
    public String updateTrustPolicy(HttpContext httpContext,
                                    @Valid @NotNull UpdateTrustPolicyDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The board names and the policy name go to the delegate as bound, duplicates
            // included, and its result object is turned into JSON here.
            return JsonTool.getInstance().objectToString(delegate.updateTrustPolicy(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询单板列表
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/boards")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchBoards(HttpContext httpContext,
                               @Valid @NotNull BoardSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Board search returns an object that is serialized here, like the trust policy
            // update, rather than passed through as text.
            return JsonTool.getInstance().objectToString(delegate.searchBoards(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询对象详情
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/detail")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchObjectDetail(HttpContext httpContext,
                                     @Valid @NotNull ObjectDetailSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Detail search is pass-through: the delegate's string is already the response body
            // and is returned without JsonTool.
            return delegate.searchObjectDetail(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询对象列表
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchObjects(HttpContext httpContext,
                                @Valid @NotNull ObjectSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The object list text comes back from the delegate and is returned as is, whereas the
            // object-returning endpoints go through JsonTool.
            return delegate.searchObjects(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 手动同步对象数据
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/sync-data")
    @Consumes("application/json")
    @Produces("application/json")
    public String synchronizeData(HttpContext httpContext,
                                  @Valid @NotNull SynchronizeDataDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The scope string is forwarded unchecked, so any value, including null, reaches the
            // delegate; its string reply is the body.
            return delegate.synchronizeData(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询下次自动同步时间
     *
     * @param httpContext
     */
    @GET
    @Path("/sync-time")
    @Consumes("application/json")
    @Produces("application/json")
    public String queryAutoSyncTime(HttpContext httpContext) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // A GET without a body: the only input is the HttpContext, and the delegate's object
            // answer is serialized with JsonTool.
            return JsonTool.getInstance().objectToString(delegate.queryAutoSyncTime(httpContext));
        } finally {
            // Cleared in finally, as in every endpoint here, so the binding ends with the request
            // whether or not the delegate throws.
            HttpContextManager.removeHttpContext();
        }
    }
}
