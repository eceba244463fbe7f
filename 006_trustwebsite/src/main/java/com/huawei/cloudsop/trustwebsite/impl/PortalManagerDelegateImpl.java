/*
 * Serves the trust portal's report, history, overview and verification requests by passing each
 * one to the injected PortalManagerSvcImpl. Most results are returned serialized through JsonTool.
 * The overview call reshapes the service statistics into four status totals. The real-time
 * verification call also writes a minor audit log, whose detail lists the requested object ids
 * and, per failed device, the localized reason. The HttpContext argument is used only for that
 * audit log; the other methods ignore it.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.delegate.PortalManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.PortalManagerSvcImpl;
import com.huawei.cloudsop.trustwebsite.dto.ErrorListDto;
import com.huawei.cloudsop.trustwebsite.dto.StatisticsDto;
import com.huawei.cloudsop.trustwebsite.model.AttestReportDto;
import com.huawei.cloudsop.trustwebsite.model.DelObjectsDto;
import com.huawei.cloudsop.trustwebsite.model.ErrorCodeStatistics;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.OverviewDto;
import com.huawei.cloudsop.trustwebsite.model.ReportDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ReportHistorySearchDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 度量管理业务接口实现类
 * 可信门户管理Rest 接口分发实现类
 *
 */


@Component
public class PortalManagerDelegateImpl implements PortalManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(PortalManagerDelegateImpl.class);

    /**
     * Message key for each per-device failure line that getDetail adds when the overall code is
     * "0" but the error message lists device errors.
     */
    private static final String FAIL_DEVICE_ID = "fail.device.id";

    @Autowired
    private PortalManagerSvcImpl portalManagerSvc;

    @Override
    public String searchReportDetail(HttpContext context, ReportDetailSearchDto reportDetailSearchDto)
        throws ServiceException {
        LOGGER.info("start search report Detail");
        return JsonTool.getInstance().objectToString(portalManagerSvc.searchReportDetail(reportDetailSearchDto));
    }

    @Override
    public String getReportHis(HttpContext context, ReportHistorySearchDto queryCondition) throws ServiceException {
        LOGGER.info("start object attestation report search");
        return JsonTool.getInstance().objectToString(portalManagerSvc.getAttestationLog(queryCondition));
    }

    /**
     * 功能描述
     * 获取可信认证总况
     *
     * @param context
     * @return com.huawei.cloudsop.trustwebsite.model.OverviewDto
     * @throws ServiceException
     */
    @Override
    public OverviewDto queryOverview(HttpContext context) throws ServiceException {
        OverviewDto overviewDto = new OverviewDto();
        StatisticsDto statisticsDto = portalManagerSvc.getStatistics();
        overviewDto.setErrorCode(statisticsDto.getErrorCode());
        overviewDto.setErrorMessage(statisticsDto.getErrorMessage());
        // Totals are built only when the statistics call reports code "0". On any other code the
        // overview carries just that code and message, and the totals and result lists stay unset.
        if ("0".equals(statisticsDto.getErrorCode())) {
            int unkownSum = count(statisticsDto.getUnkownResult());
            int untrustSum = count(statisticsDto.getUntrustResult());
            int trustSum = count(statisticsDto.getTrustResult());
            // The order is unknown total, untrusted total, trusted total, then the unable count
            // taken as-is. For example, unknown reasons counting 2 and 3, one untrusted reason of
            // 4, trusted reasons summing to 10 and unable 1 give [5, 4, 10, 1].
            List<Integer> statusData = new ArrayList<>();
            statusData.add(unkownSum);
            statusData.add(untrustSum);
            statusData.add(trustSum);
            statusData.add(statisticsDto.getUnableResult());
            overviewDto.setUnkownResult(statisticsDto.getUnkownResult());
            overviewDto.setUntrustResult(statisticsDto.getUntrustResult());
            overviewDto.setStatusData(statusData);
        }
        return overviewDto;
    }

    @Override
    public String searchReports(HttpContext context, ObjectSearchDto objectSearchDto) throws ServiceException {
        return JsonTool.getInstance().objectToString(portalManagerSvc.searchObjectsByPost(objectSearchDto));
    }

    @Override
    public AttestReportDto realTimeVerificate(HttpContext context, DelObjectsDto delObjectsDto) throws ServiceException {
        LOGGER.info("start real time verificate");
        AttestReportDto attestationReportDto = portalManagerSvc.attestationReport(delObjectsDto);
        // The audit entry is written for success and failure alike, with the service's error code
        // as the result and getDetail's text as the detail.
        OperationLogUtil.addMinorAuditLog(context, "ams.realTimeVerify", "trust.dashboard",
            attestationReportDto.getErrorCode(), getDetail(attestationReportDto, delObjectsDto));
        return attestationReportDto;
    }

    /**
     * Adds up getNum over the given entries; an empty list yields 0.
     */
    private int count(List<ErrorCodeStatistics> reasonData) {
        int sum = 0;
        for (ErrorCodeStatistics statistics : reasonData) {
            sum += statistics.getNum();
        }
        return sum;
    }

    /**
     * Builds the audit detail from the requested object ids joined by commas, passed to
     * verify.device.id. Further lines follow, each separated by the platform line separator; with
     * ids a and b, the first part translates "a,b".
     */
    private String getDetail(AttestReportDto attestReportDto, DelObjectsDto delObjectsDto)
        throws ServiceException {
        String detail = "";
        String deviceDetail = OperationLogUtil
            .translateDetailOfString("verify.device.id", String.join(",", delObjectsDto.getObjectIds()));
        StringBuffer sb = new StringBuffer(deviceDetail);
        // A non-zero overall code adds one line with its localized reason. A "0" code can still
        // carry per-device failures as ErrorListDto JSON in the error message, and each entry adds
        // a line naming the failed device and its localized reason.
        if (!"0".equals(attestReportDto.getErrorCode())) {
            detail = OperationLogUtil
                .translateDetailOfString("fail.reason", MessageUtil.getMessage(attestReportDto.getErrorCode()));
            sb.append(System.getProperty("line.separator")).append(detail);
        } else {
            String errorMsg = attestReportDto.getErrorMessage();
            if (!StringUtils.isEmpty(errorMsg)) {
                ErrorListDto errorListDto = JsonTool.getInstance().stringToObject(errorMsg, ErrorListDto.class);
                for (RequestErrorDto errorDto : errorListDto.getErrorDtoList()) {
                    detail = String.join(", ",
                        OperationLogUtil.translateDetailOfString(FAIL_DEVICE_ID, errorDto.getErrorMessage()),
                        MessageUtil.getMessage("ams.error.reason") + ":" + MessageUtil
                            .getMessage(errorDto.getErrorCode()));
                    sb.append(System.getProperty("line.separator")).append(detail);
                }
            }
        }
        return sb.toString();
    }

}
