/*
 * Records the outcome of a certificate notification as a minor audit log entry. It reads a single
 * TaskRecord, not a list, so it does not use the base class for task-record responses. Any error
 * code other than "success", including null, logs a failure entry with the device id and the code.
 * Otherwise a success entry with the device id alone is logged.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.google.gson.Gson;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.mq.handler.AbstractMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CertNotificationMessageHandler
 *
 */
public class CertNotificationMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertNotificationMessageHandler.class);

    @Override
    protected void dispatchMessage(String key, String values) {
        LOGGER.info("taskId:{}, values:{}", key, values);
        Gson gson = new Gson();
        TaskRecord taskRecord = gson.fromJson(values, TaskRecord.class);
        List<String> params = new ArrayList<>();
        // The order of additions matters: neId fills the first message placeholder and errorCode
        // the second.
        if (!"success".equals(taskRecord.getErrorCode())) {
            params.add(taskRecord.getNeId());
            params.add(taskRecord.getErrorCode());
            SystemLogUtil.addMinorAuditLog("cert.notify", "fail",
                    MessageUtil.getMessage("cert.notify.fail", params.toArray()));
        } else {
            params.add(taskRecord.getNeId());
            // Success is logged with result "0", while failure uses "fail".
            SystemLogUtil.addMinorAuditLog("cert.notify", "0",
                    MessageUtil.getMessage("cert.notify.success", params.toArray()));
        }
    }
}
