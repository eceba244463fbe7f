/*
 * Maps six JSON endpoints under /trustattestationservice/v1/objects onto ObjectManagerDelegate.
 * Four are POST endpoints that bind a validated DTO body: sync-data, update, detail and search.
 * Two are GET endpoints: sync-time, which binds nothing, and boards, which takes a Long
 * objectInfoId query parameter. Every method returns the delegate's String as is and lets
 * ServiceException propagate. The class keeps only the injected delegate, and no endpoint depends
 * on another being called first.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.ObjectManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.ReportQueryDto;
import com.huawei.cloudsop.trustattestationservice.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateTrustPolicyDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Method paths are appended here; for example, searchBoard answers GET
 * /trustattestationservice/v1/objects/boards?objectInfoId=7.
 */
@Service("com.huawei.cloudsop.trustattestationservice.service.ObjectManager")
@Path("/trustattestationservice/v1/objects")
@Target("ObjectManager")            
public class ObjectManager {
	
	/**
	 * Spring injects this field, so these methods only work on a container-managed instance.
	 */
	@Autowired
	private ObjectManagerDelegate delegate;
	
	/**
	 * 同步对象数据
	 *
	 * @param httpContext
	 * @param req
	 */
	@POST
	@Path("/sync-data")
	@Consumes("application/json")
	@Produces("application/json")
	public String synchronizeData(HttpContext httpContext, @Valid @NotNull SynchronizeDataDto req) throws ServiceException {
		// The SynchronizeDataDto body goes to the delegate with its declared constraints only;
		// this method checks nothing itself.
		return delegate.synchronizeData(httpContext, req);
	}
	
	/**
	 * 查询同步对象数据间隔时长
	 *
	 * @param httpContext
	 */
	@GET
	@Path("/sync-time")
	@Consumes("application/json")
	@Produces("application/json")
	public String queryAutoSyncTime(HttpContext httpContext) throws ServiceException {
		// A GET with no bound arguments, so the interval it reports comes entirely from the
		// delegate.
		return delegate.queryAutoSyncTime(httpContext);
	}
	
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
	public String updateTrustPolicy(HttpContext httpContext, @Valid @NotNull UpdateTrustPolicyDto req) throws ServiceException {
		// The update goes over POST to /update, and the UpdateTrustPolicyDto is forwarded as
		// bound.
		return delegate.updateTrustPolicy(httpContext, req);
	}
	
	/**
	 * 查询单板列表
	 *
	 * @param httpContext
	 * @param objectInfoId
	 */
	@GET
	@Path("/boards")
	@Consumes("application/json")
	@Produces("application/json")
	public String searchBoard(HttpContext httpContext, @NotNull @QueryParam("objectInfoId") Long objectInfoId) throws ServiceException {
		// objectInfoId is a boxed Long, so an absent value can bind as null; @NotNull declares
		// that this is not allowed, but no check is made here.
		return delegate.searchBoard(httpContext, objectInfoId);
	}
	
	/**
	 * 查询详情
	 *
	 * @param httpContext
	 * @param req
	 */
	@POST
	@Path("/detail")
	@Consumes("application/json")
	@Produces("application/json")
	public String searchObjectDetail(HttpContext httpContext, @Valid @NotNull ReportQueryDto req) throws ServiceException {
		// Detail lookup is a POST carrying a ReportQueryDto, not a GET with query parameters like
		// boards above.
		return delegate.searchObjectDetail(httpContext, req);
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
	public String searchObjects(HttpContext httpContext, @Valid @NotNull ObjectSearchDto req) throws ServiceException {
		// Search criteria travel in ObjectSearchDto, and the delegate's String is returned
		// unchanged.
		return delegate.searchObjects(httpContext, req);
	}
	
}
