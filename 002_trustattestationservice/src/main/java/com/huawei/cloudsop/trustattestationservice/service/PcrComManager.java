/*
 * Manages PCR combination records through four JSON endpoints under
 * /trustattestationservice/v1/pcr that forward to PcrComManagerDelegate. Delete and used-check
 * share the OperatePcrComDto body type, add-or-update takes a PcrComDto, and the list endpoint is
 * a GET with an optional locLau query parameter. Each result is the delegate's String, returned
 * unchanged. No state lives here.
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
import com.huawei.cloudsop.trustattestationservice.delegate.PcrComManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.OperatePcrComDto;
import com.huawei.cloudsop.trustattestationservice.model.PcrComDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each method path is appended to this prefix; for example, getUsedPcrCom answers POST
 * /trustattestationservice/v1/pcr/used-pcr-combination.
 */
@Service("com.huawei.cloudsop.trustattestationservice.service.PcrComManager")
@Path("/trustattestationservice/v1/pcr")
@Target("PcrComManager")             
public class PcrComManager {
	
	@Autowired
	private PcrComManagerDelegate delegate;
	
	/**
	 * 删除pcr组合信息
	 *
	 * @param httpContext
	 * @param req
	 */
	@POST
	@Path("/delete-pcr-combination")
	@Consumes("application/json")
	@Produces("application/json")
	public String deletePcrCombinationInfo(HttpContext httpContext, @Valid @NotNull OperatePcrComDto req) throws ServiceException {
		// Deletion takes the same OperatePcrComDto as the used-check below, so a change to that
		// DTO affects both endpoints.
		return delegate.deletePcrCombinationInfo(httpContext, req);
	}
	
	/**
	 * 新增或更新pcr组合信息
	 *
	 * @param httpContext
	 * @param req
	 */
	@POST
	@Path("/operate-pcr-combination")
	@Consumes("application/json")
	@Produces("application/json")
	public String updatePcrCombinationInfo(HttpContext httpContext, @Valid @NotNull PcrComDto req) throws ServiceException {
		// A single endpoint, operate-pcr-combination, handles both adding and updating; which one
		// happens is decided by the delegate from the PcrComDto.
		return delegate.updatePcrCombinationInfo(httpContext, req);
	}
	
	/**
	 * 获取pcr组合信息
	 *
	 * @param httpContext
	 * @param locLau
	 */
	@GET
	@Path("/pcr-combination")
	@Consumes("application/json")
	@Produces("application/json")
	public String getPcrCombinationList(HttpContext httpContext, @QueryParam("locLau") String locLau) throws ServiceException {
		// Unlike every other parameter in this class, locLau has no @NotNull, so nothing here
		// rejects a request that omits it.
		return delegate.getPcrCombinationList(httpContext, locLau);
	}
	
	/**
	 * 查看pcr组合信息是否被使用
	 *
	 * @param httpContext
	 * @param req
	 */
	@POST
	@Path("/used-pcr-combination")
	@Consumes("application/json")
	@Produces("application/json")
	public String getUsedPcrCom(HttpContext httpContext, @Valid @NotNull OperatePcrComDto req) throws ServiceException {
		// The OperatePcrComDto body is forwarded so the delegate can report whether the
		// combination is in use; this method adds nothing to that answer.
		return delegate.getUsedPcrCom(httpContext, req);
	}
	
}
