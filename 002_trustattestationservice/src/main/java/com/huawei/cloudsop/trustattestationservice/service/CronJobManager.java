/*
 * Offers three POST endpoints under /trustattestationservice/v1/cron: a Redis status check, a
 * device status write and history report cleanup. Each one forwards only the HttpContext to the
 * matching CronJobManagerDelegate method. None of them binds a request body, so any work they do
 * is decided by the delegate. No state is kept here.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.CronJobManagerDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The methods' paths are appended to this prefix; for example, cleanHistoryReport answers POST
 * /trustattestationservice/v1/cron/clean-history-report.
 */
@Service("com.huawei.cloudsop.trustattestationservice.service.CronJobManager")
@Path("/trustattestationservice/v1/cron")
@Target("CronJobManager")
public class CronJobManager {

    @Autowired
    private CronJobManagerDelegate delegate;

    /**
     * 检测redis状态
     *
     * @param httpContext
     */
    @POST
    @Path("/redis-status")
    @Consumes("application/json")
    @Produces("application/json")
    public String checkRedisStatus(HttpContext httpContext) throws ServiceException {
        // POST is used although no body is read, and the delegate's String is returned unchanged.
        return delegate.checkRedisStatus(httpContext);
    }

    /**
     * 设备状态定时更新
     *
     * @param httpContext
     */
    @POST
    @Path("/write-device-status")
    @Consumes("application/json")
    @Produces("application/json")
    public String writeDeviceStatus(HttpContext httpContext) throws ServiceException {
        // Like the other two endpoints, this one passes only the context; any device selection
        // happens in the delegate.
        return delegate.writeDeviceStatus(httpContext);
    }

    /**
     * 清除过期历史报告
     *
     * @param httpContext
     */
    @POST
    @Path("/clean-history-report")
    @Consumes("application/json")
    @Produces("application/json")
    public String cleanHistoryReport(HttpContext httpContext) throws ServiceException {
        // Any ServiceException from the cleanup propagates to the caller, because nothing here
        // catches it.
        return delegate.cleanHistoryReport(httpContext);
    }
}
