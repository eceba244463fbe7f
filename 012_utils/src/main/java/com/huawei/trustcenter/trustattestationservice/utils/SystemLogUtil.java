package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;
import com.huawei.bsp.biz.audit.model.AuditLog;
import com.huawei.bsp.biz.audit.model.SystemLog;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Active reporting of system logs to the audit service
 */
public final class SystemLogUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SystemLogUtil.class);

    private static final String SYSTEM_LOG_URL = "/rest/plat/audit/v1/systemlogs";

    /**
     * admin add minor audit log
     *
     * @param operate operate content
     * @param errorCode error code
     * @param logDetail log detail or null
     */
    public static void addMinorAuditLog(String operate, String errorCode, String logDetail) {
        // Only errorCode "0" counts as success. Any other value, including null, is recorded as
        // FAILURE.
        SystemLog systemLog = null;
        String errMsg = null;
        // An explicit detail takes precedence over the i18n message looked up by errorCode.
        if (logDetail != null) {
            errMsg = logDetail;
        } else {
            errMsg = MessageUtil.getMessage(errorCode);
        }
        if ("0".equals(errorCode)) {
            systemLog = getSyslog(operate, LogSeverity.MINOR, AuditResult.SUCCESSFUL);
        } else {
            systemLog = getSyslog(operate, LogSeverity.MINOR, AuditResult.FAILURE);
        }
        systemLog.setDetail(errMsg);
        addOperLog(systemLog);
    }

    /**
     * admin add risk audit log
     *
     * @param operate operate content
     * @param errorCode error code
     * @param logDetail log detail or null
     */
    public static void addRiskAuditLog(String operate, String errorCode, String logDetail) {
        // Same rules as addMinorAuditLog, with RISK severity.
        String errMsg = null;
        if (logDetail != null) {
            errMsg = logDetail;
        } else {
            errMsg = MessageUtil.getMessage(errorCode);
        }
        SystemLog systemLog = null;
        if ("0".equals(errorCode)) {
            systemLog = getSyslog(operate, LogSeverity.RISK, AuditResult.SUCCESSFUL);
        } else {
            systemLog = getSyslog(operate, LogSeverity.RISK, AuditResult.FAILURE);
        }
        systemLog.setDetail(errMsg);
        addOperLog(systemLog);
    }

    /**
     * admin add warning audit log
     *
     * @param operate operate content
     * @param errorCode error code
     * @param logDetail log detail or null
     */
    public static void addWarningAuditLog(String operate, String errorCode, String logDetail) {
        // Same rules as addMinorAuditLog, with WARNING severity.
        String errMsg = null;
        if (logDetail != null) {
            errMsg = logDetail;
        } else {
            errMsg = MessageUtil.getMessage(errorCode);
        }
        SystemLog systemLog = null;
        if ("0".equals(errorCode)) {
            systemLog = getSyslog(operate, LogSeverity.WARNING, AuditResult.SUCCESSFUL);
        } else {
            systemLog = getSyslog(operate, LogSeverity.WARNING, AuditResult.FAILURE);
        }
        systemLog.setDetail(errMsg);
        addOperLog(systemLog);
    }

    /**
     * adds operation log.if the log was not successfully added, then retry after 30s
     *
     * @param operLog log
     */
    public static void addOperLog(AuditLog operLog) {
        // Makes up to 5 attempts, with 30 s waits before attempts 2 to 5. A report that keeps
        // failing blocks the caller for about 4 × 30 s = 120 s, then gives up silently. An
        // interrupt during a wait is logged, keeps the interrupt status and ends the attempts.
        int count = 1;
        while (count <= 5) {
            try {
                if (count > 1) {
                    Thread.sleep(30000L);
                }
                if (addLog(operLog)) {
                    break;
                }
            } catch (InterruptedException e) {
                LOGGER.error("write log failed, operation : {}, send time : {}.", operLog.getOperation(), count);
                Thread.currentThread().interrupt();
                break;
            }
            ++count;
        }
    }

    /**
     * adds the active report operation log
     *
     * @param log operation log
     * @return true save log success, false save log failed
     */
    public static boolean addLog(AuditLog log) {
        RestfulParametes restParametes = new RestfulParametes();
        try {
            // The log is sent as a JSON body. With no headers given, RestUtil adds the JSON
            // content type.
            restParametes.setRawData(JsonTool.getInstance().objectToString(log));
            RestfulResponse response =
                    RestUtil.getRestfulResponse(RequestMethod.POST, SYSTEM_LOG_URL, restParametes, null);
            // Only status 200 counts as saved, so any other status, including other 2xx codes,
            // triggers a retry.
            if (response != null && response.getStatus() == 200) {
                return true;
            }
            LOGGER.error("save operLog is failed! ");
            return false;
        } catch (ServiceException e) {
            LOGGER.error("get response of addOperLog is failed, ServiceException.", e);
        }
        return false;
    }

    private static SystemLog getSyslog(String operate, LogSeverity level, AuditResult audit) {
        // operate and "TrustCenter" are i18n keys, translated here before the log is built.
        return new SystemLog(MessageUtil.getMessage(operate), level, audit, MessageUtil.getMessage("TrustCenter"));
    }

    /**
     * Load message of format
     *
     * @param errorCode key to find message in i18n message property file
     * @param total Total Number
     * @param failure Failed Number
     * @return The processed info
     */
    public static String translateDetailPara(String errorCode, int total, int failure) {
        // Parameter order is fixed: total first, then failure. For example, total 10 and failure 2
        // pass "10" and "2".
        List<String> paramsList = new ArrayList<>(2);
        paramsList.add(String.valueOf(total));
        paramsList.add(String.valueOf(failure));
        return MessageUtil.getMessage(errorCode, paramsList.toArray());
    }
}
