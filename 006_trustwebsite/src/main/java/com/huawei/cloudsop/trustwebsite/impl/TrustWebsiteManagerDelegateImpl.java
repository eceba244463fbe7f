/*
 * Reads and changes the scheduled attestation settings by delegating to the injected
 * TrustWebsiteManagerSvcImpl. A read returns the service's ScheduledTaskDto unchanged. A change
 * returns the service's result as JSON and always writes a risk audit log. That log lists the new
 * cycle, begin time and time length when the code is "0", and the localized failure reason
 * otherwise. The constants are message keys that are resolved through MessageUtil or passed to
 * OperationLogUtil.
 */
package com.huawei.cloudsop.trustwebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.trustwebsite.delegate.TrustWebsiteManagerDelegate;
import com.huawei.cloudsop.trustwebsite.dependsvc.TrustWebsiteManagerSvcImpl;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.model.ScheduledTaskDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateScheduledTaskDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.OperationLogUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 可信监测网站Rest 接口分发实现类
 *
 */


@Component
public class TrustWebsiteManagerDelegateImpl implements TrustWebsiteManagerDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(TrustWebsiteManagerDelegateImpl.class);

    private static final String CONFIG_CYCLE = "ams.config.cycle";

    private static final String CONFIG_BEGIN_TIME = "ams.config.begin.time";

    private static final String CONFIG_TIME_LENGTH = "ams.config.time.length";

    private static final String OPERATION_UPDATE_CONFIG = "ams.modifyConfigureTitle";

    private static final String MODIFY_AUTO_VERIFY_DETAIL = "modify.auto.verification.detail";

    @Autowired
    private TrustWebsiteManagerSvcImpl trustWebsiteManagerSvc;

    @Override
    public ScheduledTaskDto getConfig(HttpContext context) throws ServiceException {
        LOGGER.info("begin to get config");
        return trustWebsiteManagerSvc.getAttestationConfig();
    }

    @Override
    public String updateConfig(HttpContext context, UpdateScheduledTaskDto updateScheduledTaskDto)
        throws ServiceException {
        LOGGER.info("begin to renew config");
        RequestErrorDto requestErrorDto = trustWebsiteManagerSvc.updateAttestationConfig(updateScheduledTaskDto);
        // A null service result is treated as an internal error, so the JSON reply, the code check
        // and the audit log all have a code to work with.
        if (null == requestErrorDto){
            requestErrorDto = new RequestErrorDto();
            requestErrorDto.setErrorCode("sys.internal.err");
        }
        // Serialized before the audit steps; the caller receives this JSON whichever branch builds
        // the detail.
        String taskResult = JsonTool.getInstance().objectToString(requestErrorDto);
        // Each setting becomes "label:value", for example a localized cycle label followed by ":"
        // and the cycle. A missing cycle or time length is written as "null".
        // They are only recorded on success.
        String cycle = String
            .join(":", MessageUtil.getMessage(CONFIG_CYCLE), String.valueOf(updateScheduledTaskDto.getCycle()));
        String beginTime = String
            .join(":", MessageUtil.getMessage(CONFIG_BEGIN_TIME), updateScheduledTaskDto.getBeginTime());
        String timeLength = String
            .join(":", MessageUtil.getMessage(CONFIG_TIME_LENGTH), String.valueOf(updateScheduledTaskDto.getTimeLength()));
        String msgDetail;
        // Only code "0" counts as success, and the three label:value parts are then joined with
        // commas. Any other code, including sys.internal.err from the null case, logs just its
        // localized reason.
        if ("0".equals(requestErrorDto.getErrorCode())) {
            msgDetail = OperationLogUtil.translateDetailOfString(MODIFY_AUTO_VERIFY_DETAIL,
                String.join(",", cycle, beginTime, timeLength));
        } else {
            msgDetail = OperationLogUtil
                .translateDetailOfString("fail.reason", MessageUtil.getMessage(requestErrorDto.getErrorCode()));
        }
        // Written for both outcomes, with the error code as the result.
        OperationLogUtil.addRiskAuditLog(context, OPERATION_UPDATE_CONFIG, "configuration.management",
            requestErrorDto.getErrorCode(), msgDetail);
        return taskResult;
    }
}
