/*
 * Serves three scheduled-job endpoints: one passes history-report cleanup to the report service,
 * one seeds a Redis-backed upload-status map when its entry is missing, and one runs status
 * writing through the status service. Each returns an empty string as its response body, and none
 * reads the HTTP context.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.CronJobManagerDelegate;
import com.huawei.trustcenter.trustattestationservice.object.service.DealStatusService;
import com.huawei.trustcenter.trustattestationservice.object.service.ReportService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CronJobManagerDelegateImpl implements CronJobManagerDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(CronJobManagerDelegateImpl.class);

    private static final String UPLOAD_STATUS_KEY = "uploadstatus";

    @Autowired
    private ReportService reportService;

    @Autowired
    private DealStatusService dealStatusService;

    /**
     * Map handle for the "uploadstatus" key; checkRedisStatus reads and writes it using that same
     * key.
     */
    private MapOper<String> uploadStatusMap = new MapOper<>(UPLOAD_STATUS_KEY, "trustattestationservicerdb");

    @Override
    public String cleanHistoryReport(HttpContext httpContext) throws ServiceException {
        LOGGER.info("Start cleaning up history reports");
        reportService.cleanThreeMonAgoReport();
        return "";
    }

    @Override
    public String checkRedisStatus(HttpContext httpContext) throws ServiceException {
        List<String> valus = null;
        // Looks up entry "0". A null list, an empty list and a null first value all count as
        // missing. Any existing value is left untouched, and only an absent one is set to "0".
        valus = this.uploadStatusMap.get(UPLOAD_STATUS_KEY, String.class, new String[]{"0"});
        if (valus == null || valus.isEmpty() || valus.get(0) == null) {
            LOGGER.info("init redisDB");
            this.uploadStatusMap.put(UPLOAD_STATUS_KEY, "0", "0");
        }
        return "";
    }

    @Override
    public String writeDeviceStatus(HttpContext httpContext) throws ServiceException {
        LOGGER.info("Start write file status");
        this.dealStatusService.dealStatus();
        LOGGER.info("end write file status");
        return "";
    }
}
