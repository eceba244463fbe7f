/*
 * Maps nine POST endpoints under /trustattestationservice/v1/baseline, which create, search,
 * update and delete snapshot and baseline data, onto BaselineManagerDelegate. Each method binds
 * the JSON body to its own DTO, declared @Valid and @NotNull, and passes that DTO with the
 * HttpContext to the delegate method of the same name. The delegate's String result becomes the
 * response, and its ServiceException propagates untouched. No state is held here, and one call
 * does not depend on another having run first.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.BaselineManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.DelBaselineDto;
import com.huawei.cloudsop.trustattestationservice.model.NodeIdDto;
import com.huawei.cloudsop.trustattestationservice.model.NodeSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.ObjectIdDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateSnapshotValueDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The class path is the shared prefix; for example, createNodeSnapshots answers POST
 * /trustattestationservice/v1/baseline/create-node-snapshots.
 */
@Service("com.huawei.cloudsop.trustattestationservice.service.BaselineManager")
@Path("/trustattestationservice/v1/baseline")
@Target("BaselineManager")
public class BaselineManager {

    /**
     * This reference is filled by Spring field injection; without it every forwarding call below
     * fails with NullPointerException.
     */
    @Autowired
    private BaselineManagerDelegate delegate;

    /**
     * 收集节点基线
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
        // Node snapshot creation takes a NodeIdDto, while object creation below takes an
        // ObjectIdDto; the two paths differ only in the DTO type and the delegate method they
        // reach.
        return delegate.createNodeSnapshots(httpContext, req);
    }

    /**
     * 收集对象基线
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
        // The ObjectIdDto is passed on as bound; how objects are selected is settled entirely in
        // the delegate.
        return delegate.createObjectSnapshots(httpContext, req);
    }

    /**
     * 删除基线
     *
     * @param httpContext
     * @param reqDto
     */
    @POST
    @Path("/delete-baseline-files")
    @Consumes("application/json")
    @Produces("application/json")
    public String deleteBaselines(HttpContext httpContext,
                                        @Valid @NotNull DelBaselineDto reqDto) throws ServiceException {
        // Deletion goes over POST to delete-baseline-files with a DelBaselineDto body, not over
        // HTTP DELETE, so callers must send JSON.
        return delegate.deleteBaselines(httpContext, reqDto);
    }

    /**
     * 基线文件详情
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-baseline-detail-page")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchBaselineDetailByPage(HttpContext httpContext,
                                        @Valid @NotNull BaselineDetailSearchDto req) throws ServiceException {
        // Paging fields travel inside BaselineDetailSearchDto; this method neither reads nor
        // bounds them.
        return delegate.searchBaselineDetailByPage(httpContext, req);
    }

    /**
     * 查询基线文件
     *
     * @param httpContext
     * @param req
     */
    @POST
    @Path("/search-baseline-files")
    @Consumes("application/json")
    @Produces("application/json")
    public String searchBaselines(HttpContext httpContext,
                               @Valid @NotNull BaselineSearchDto req) throws ServiceException {
        // Baseline file search takes BaselineSearchDto, which is a separate type from the
        // detail-page DTO above, so the two requests are bound to different shapes.
        return delegate.searchBaselines(httpContext, req);
    }

    /**
     * 查询基线节点信息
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
        // Node search uses NodeSearchDto, which differs from the NodeIdDto used to create node
        // snapshots.
        return delegate.searchSnapshotNodes(httpContext, req);
    }

    /**
     * 查询基线对象信息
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
        // The SnapshotObjectDto body is passed through unchanged, and the result string comes
        // straight from the delegate.
        return delegate.searchSnapshotObjects(httpContext, req);
    }

    /**
     * 查询基线详情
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
        // Snapshot search takes SnapshotSearchDto; filtering and result shape come from the
        // delegate.
        return delegate.searchSnapshots(httpContext, req);
    }

    /**
     * 更新snapshot内容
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
        // The only update endpoint in this class; the UpdateSnapshotValueDto is forwarded without
        // any checks beyond its declared constraints.
        return delegate.updateSnapshotValue(httpContext, req);
    }
}
