/*
 * Adapts the attestation-report endpoints to AttestReportService. Each method resolves the current
 * user from the HttpContext and passes it with the request data to the service. The result is then
 * serialized to a JSON string with the shared JsonTool instance. Every method except overView
 * calls DateFormat.init with the servlet request before the service call. None of them catches
 * anything, so a ServiceException from the service or the serializer reaches the caller unchanged.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.AttestReportManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.HistoryReportQuery;
import com.huawei.cloudsop.trustattestationservice.model.ObjectAttestDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.BasicResponse;
import com.huawei.trustcenter.trustattestationservice.object.service.AttestReportService;
import com.huawei.trustcenter.trustattestationservice.object.util.HttpContextUtil;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * AttestReportManager接口实现
 *
 */
@Component
public class AttestReportManagerDelegateImpl implements AttestReportManagerDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestReportManagerDelegateImpl.class);

    /**
     * Injected by Spring. Every operation here is a thin wrapper over this service.
     */
    @Autowired
    private AttestReportService attestReportService;

    @Override
    public String searchReportDetail(HttpContext context, String deviceId) throws ServiceException {
        LOGGER.info("begin to detail report.");
        // Runs before the service call, so whatever it sets up from the request is in place while
        // the report is built and serialized.
        DateFormat.init(context.getHttpServletRequest());
        return JsonTool.getInstance().objectToString(attestReportService.searchReportDetail(deviceId,
            HttpContextUtil.getCurrentUser(context)));
    }

    @Override
    public String historyReport(HttpContext context, HistoryReportQuery historyReportQuery) throws ServiceException {
        LOGGER.info("begin to search history report.");
        DateFormat.init(context.getHttpServletRequest());
        return JsonTool.getInstance().objectToString(attestReportService.historyReport(historyReportQuery,
            HttpContextUtil.getCurrentUser(context)));
    }

    /**
     * Unlike the other three methods, this one never calls DateFormat.init.
     */
    @Override
    public String overView(HttpContext context) throws ServiceException {
        HttpContextUtil.getCurrentUser(context);
        return JsonTool.getInstance().objectToString(attestReportService
            .queryStatisticsDto(HttpContextUtil.getCurrentUser(context)));
    }

    @Override
    public String attest(HttpContext context, ObjectAttestDto objectAttestDto) throws ServiceException {
        LOGGER.info("begin to attestHost");
        DateFormat.init(context.getHttpServletRequest());
        // The service's BasicResponse is serialized as is, with no error mapping added here.
        BasicResponse<Object> basicResponse = attestReportService.attest(objectAttestDto,
            HttpContextUtil.getCurrentUser(context));
        LOGGER.info("attest basic response");
        return JsonTool.getInstance().objectToString(basicResponse);
    }
}
