/*
 * Exposes four JSON HTTP endpoints under /trustattestationservice/v1/report and hands each request
 * straight to the injected AttestReportManagerDelegate. Each method passes the HttpContext and at
 * most one request argument to the delegate method of the same name, then returns its String
 * unchanged as the response body. The class keeps no state except the delegate reference, and it
 * never catches the ServiceException that a delegate call may throw.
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
import com.huawei.cloudsop.trustattestationservice.delegate.AttestReportManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.HistoryReportQuery;
import com.huawei.cloudsop.trustattestationservice.model.ObjectAttestDto;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("com.huawei.cloudsop.trustattestationservice.service.AttestReportManager")
@Path("/trustattestationservice/v1/report")
@Target("AttestReportManager")
public class AttestReportManager {

  /**
   * Spring injects this field, so an instance built with new keeps a null delegate and every
   * endpoint would throw NullPointerException.
   */
  @Autowired
  private AttestReportManagerDelegate delegate;

  /**
   * 详情查询
   *
   * @param httpContext
   * @param deviceId
   */
  @GET
  @Path("/detail")
  @Consumes("application/json")
  @Produces("application/json")
  public String searchReportDetail(HttpContext httpContext, @NotNull @QueryParam("deviceId") String deviceId) throws ServiceException {
    // Served by GET .../report/detail?deviceId=X; @NotNull is only a declared constraint, and this
    // body forwards deviceId exactly as bound.
    return delegate.searchReportDetail(httpContext, deviceId);
  }

  /**
   * 历史信息查询
   *
   * @param httpContext
   * @param reportQuery
   */
  @POST
  @Path("/history")
  @Consumes("application/json")
  @Produces("application/json")
  public String historyReport(HttpContext httpContext,
                              @Valid @NotNull HistoryReportQuery reportQuery) throws ServiceException {
    // The POST body is bound to HistoryReportQuery; its @Valid and @NotNull constraints are
    // declared, and nothing in this method checks them.
    return delegate.historyReport(httpContext, reportQuery);
  }

  /**
   * 总览信息查询
   *
   * @param httpContext
   */
  @GET
  @Path("/overview")
  @Consumes("application/json")
  @Produces("application/json")
  public String overView(HttpContext httpContext) throws ServiceException {
    // Only the context is passed, so the delegate alone decides what the overview holds.
    return delegate.overView(httpContext);
  }

  /**
   * 远程证明
   *
   * @param httpContext
   * @param req
   */
  @POST
  @Path("/verificate")
  @Consumes("application/json")
  @Produces("application/json")
  public String attest(HttpContext httpContext,
                       @Valid @NotNull ObjectAttestDto req) throws ServiceException {
    // Served by POST .../report/verificate; the bound ObjectAttestDto is handed to the delegate's
    // attest method.
    return delegate.attest(httpContext, req);
  }


}
