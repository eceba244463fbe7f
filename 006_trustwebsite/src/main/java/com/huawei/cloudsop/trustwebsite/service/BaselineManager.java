/*
 * Nine POST endpoints, each taking a JSON body of its own request type, declared @Valid @NotNull,
 * and forwarding it with the HttpContext to BaselineManagerDelegate. Every method follows the same
 * order: bind the context, call the delegate inside try, and clear the binding in finally.
 * deleteBaselineFiles and searchBaselineDetail get an object back and serialize it with JsonTool.
 * The other seven return the delegate's string as the response body untouched. The injected
 * delegate is the only field and is shared by all requests.
 */
package com.huawei.cloudsop.trustwebsite.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.delegate.BaselineManagerDelegate;
import com.huawei.cloudsop.trustwebsite.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.BaselineSearchDto;
import com.huawei.cloudsop.trustwebsite.model.DelBaselineDto;
import com.huawei.cloudsop.trustwebsite.model.NodeIdDto;
import com.huawei.cloudsop.trustwebsite.model.NodeSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectIdDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustwebsite.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateSnapshotValueDto;
import com.huawei.cloudsop.trustwebsite.utils.HttpContextManager;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Baseline and snapshot endpoints under /trustwebsite/v1/baseline.
 * The request's HttpContext is bound in HttpContextManager while the delegate runs, so the calls to
 * trustattestationservice carry the caller's cookie and token.
 */
@Service("com.huawei.cloudsop.trustwebsite.service.BaselineManager")
@Path("/trustwebsite/v1/baseline")
@Target("BaselineManager")
public class BaselineManager {

    /**
     * Filled by Spring field injection after construction. A BaselineManager made with new keeps
     * it null, and any endpoint would then fail with NullPointerException.
     */
    @Autowired
    private BaselineManagerDelegate delegate;

    /**
     * 删除基准文件
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/delete-baseline-files")
    @Consumes("application/json")
    @Produces("application/json")
    public String deleteBaselineFiles(HttpContext httpContext,
                                      @Valid @NotNull DelBaselineDto req) throws ServiceException {
        // The delegate also receives httpContext as an argument; the binding serves code beneath
        // it that reaches the context only through HttpContextManager.
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Here the delegate returns an object, which JsonTool turns into the JSON body. A
            // ServiceException from the delegate propagates once the finally has run.
            return JsonTool.getInstance().objectToString(delegate.deleteBaselineFiles(httpContext, req));
        } finally {
            // Runs on success and on exception alike, so the context bound for this request is not
            // left in place once the method returns or throws.
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询基准文件详情
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-baseline-detail-page")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchBaselineDetail(HttpContext httpContext,
                                       @Valid @NotNull BaselineDetailSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // As with the delete endpoint, the delegate's result object is serialized with
            // JsonTool before being returned.
            return JsonTool.getInstance().objectToString(delegate.searchBaselineDetail(httpContext, req));
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 新建节点快照
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/create-node-snapshots")
    @Consumes("application/json")
    @Produces("application/json")
    public String createNodeSnapshots(HttpContext httpContext,
                                      @Valid @NotNull NodeIdDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Unlike the two serialized endpoints, the delegate already yields the response text,
            // so it is returned without JsonTool.
            return delegate.createNodeSnapshots(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 新建对象快照
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/create-object-snapshots")
    @Consumes("application/json")
    @Produces("application/json")
    public String createObjectSnapshots(HttpContext httpContext,
                                        @Valid @NotNull ObjectIdDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // Same pass-through shape as node snapshots but with an ObjectIdDto body; the
            // delegate's string is the response as is.
            return delegate.createObjectSnapshots(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询基准文件
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-baseline-files")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchBaselineFiles(HttpContext httpContext,
                                      @Valid @NotNull BaselineSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // If the delegate is changed to return an object, this line must switch to JsonTool
            // like the detail search.
            return delegate.searchBaselineFiles(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询快照节点列表
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-snapshot-nodes")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchSnapshotNodes(HttpContext httpContext,
                                      @Valid @NotNull NodeSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The node list is the delegate's string, sent unchanged under the application/json
            // type declared above.
            return delegate.searchSnapshotNodes(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询快照对象
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-snapshot-objects")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchSnapshotObjects(HttpContext httpContext,
                                        @Valid @NotNull SnapshotObjectDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The SnapshotObjectDto paging and sort fields reach the delegate exactly as Jackson
            // bound them, nulls included; no defaults are filled in here.
            return delegate.searchSnapshotObjects(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 查询快照
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-snapshots")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchSnapshots(HttpContext httpContext,
                                  @Valid @NotNull SnapshotSearchDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The board id from SnapshotSearchDto, possibly null, goes to the delegate with the
            // context, and its string result becomes the response.
            return delegate.searchSnapshots(httpContext, req);
        } finally {
            HttpContextManager.removeHttpContext();
        }
    }

    /**
     * 快照更新
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/update-snapshot-value")
    @Consumes("application/json")
    @Produces("application/json")
    public String updateSnapshotValue(HttpContext httpContext,
                                      @Valid @NotNull UpdateSnapshotValueDto req) throws ServiceException {
        HttpContextManager.setHttpContext(httpContext);
        try {
            // The Long id and the update reason are handed over unchanged, and the delegate's
            // string becomes the body.
            return delegate.updateSnapshotValue(httpContext, req);
        } finally {
            // Cleared in finally as in every endpoint here, so a failed update does not leave the
            // context bound after the call.
            HttpContextManager.removeHttpContext();
        }
    }
}
