/*
 * Builds audit operation logs from the current request and posts them to the audit service,
 * retrying on failure. The add*AuditLog methods choose the detail text and mark success only for
 * error code "0". They get the user and terminal from the HttpContext through getOperLog and then
 * pass the log to addOperLog, which calls addLog up to five times. addLog goes through RestUtil,
 * so the calling thread needs an HttpContext with cookie and token headers set in
 * HttpContextManager, or every attempt fails. The translate methods format localized detail
 * strings for callers.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;
import com.huawei.bsp.biz.audit.model.AuditLog;
import com.huawei.bsp.biz.audit.model.OperationLog;
import com.huawei.bsp.biz.util.HttpUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 记录日志的工具类
 */
public final class OperationLogUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(OperationLogUtil.class);

    private static final String OPERATION_LOG_URL = "/rest/plat/audit/v1/logs";

    /**
     * 记录次要日志
     *
     * @param context context
     * @param operate 操作
     * @param object 影响对象
     * @param errorCode 错误代码
     * @param logDetail detail
     */
    public static void addMinorAuditLog(HttpContext context, String operate, String object, String errorCode,
            String logDetail) {
        String errMsg = "";
        OperationLog operationLog = null;
        // An explicit detail takes priority; otherwise the error code is translated, and with no
        // error code the detail becomes null.
        if (logDetail != null) {
            errMsg = logDetail;
        } else {
            errMsg = errorCode != null ? MessageUtil.getMessage(errorCode) : null;
        }

        // Any code other than exactly "0", null included, is recorded as a failure.
        if ("0".equals(errorCode)) {
            operationLog =
                    getOperLog(context, operate, object, LogSeverity.MINOR, AuditResult.SUCCESSFUL);
        } else {
            operationLog =
                    getOperLog(context, operate, object, LogSeverity.MINOR, AuditResult.FAILURE);
        }

        operationLog.setDetail(errMsg);
        addOperLog(operationLog);
    }

    /**
     * 记录高风险操作日志
     *
     * @param context context
     * @param operate 操作
     * @param object 影响对象
     * @param errorCode 错误代码
     * @param logDetail detail
     */
    public static void addRiskAuditLog(HttpContext context, String operate, String object, String errorCode,
            String logDetail) {
        String errMsg = "";
        OperationLog operationLog = null;
        if (logDetail != null) {
            errMsg = logDetail;
        } else {
            // Unlike the minor variant, a null error code with no detail leaves the detail as the
            // empty string.
            errMsg = errorCode != null ? MessageUtil.getMessage(errorCode) : errMsg;
        }

        if ("0".equals(errorCode)) {
            operationLog =
                    getOperLog(context, operate, object, LogSeverity.RISK, AuditResult.SUCCESSFUL);
        } else {
            operationLog =
                    getOperLog(context, operate, object, LogSeverity.RISK, AuditResult.FAILURE);
        }

        operationLog.setDetail(errMsg);
        addOperLog(operationLog);
    }

    /**
     * 添加操作日志
     *
     * @param operationLog 操作日志
     */
    public static void addOperLog(OperationLog operationLog) {
        // Makes up to five attempts with a 30-second pause before each retry, so a failing service
        // blocks the caller for at least two minutes before the log is dropped without an error.
        for (int resendTime = 1; resendTime <= 5; resendTime++) {
            try {
                if (resendTime > 1) {
                    Thread.sleep(30000);
                }
                if (addLog(operationLog)) {
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt during the pause keeps the thread's interrupt status and ends the
                // attempts.
                LOGGER.error("write log failed, operation : {}, send time : {}.", operationLog.getOperation(),
                        resendTime);
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * 发送审计日志
     *
     * @param log 日志
     * @return 是否成功
     */
    public static boolean addLog(AuditLog log) {
        RestfulParametes restParametes = new RestfulParametes();
        try {
            restParametes.setRawData(JsonTool.getInstance().objectToString(log));
            RestfulResponse response =
                    RestUtil.getRestfulResponse(RequestMethod.POST, OPERATION_LOG_URL, restParametes);
            // Only status 200 counts as saved; any other code or a null response makes addOperLog
            // try again.
            if (response == null || response.getStatus() != 200) {
                LOGGER.error("save operLog is failed! ");
                return false;
            }
            return true;
        } catch (ServiceException e) {
            LOGGER.error("get response of addOperLog is failed, ServiceException.", e);
        }
        return false;
    }

    /**
     * 详细参数获取
     *
     * @param errcode response code
     * @param total 总数
     * @param failure 失败数
     * @return 详情信息
     */
    public static String translateDetailPara(String errcode, int total, int failure) {
        List<String> paramsList = new ArrayList<String>(2);
        paramsList.add(String.valueOf(total));
        paramsList.add(String.valueOf(failure));
        // Placeholders are filled in order: total first, then failure.
        return MessageUtil.getMessage(errcode, paramsList.toArray());
    }

    /**
     * 翻译详细信息
     *
     * @param errcode errcode
     * @param param 参数
     * @return 详细信息
     */
    public static String translateDetailOfString(String errcode, String param) {
        ArrayList<String> params = new ArrayList<String>();
        params.add(param);
        return MessageUtil.getMessage(errcode, params.toArray());
    }

    private static OperationLog getOperLog(HttpContext context, String operate, String targetObj, LogSeverity level,
            AuditResult audit) {
        // The context must hold a request, because the user name and the remote address are both
        // read from it.
        String userName = HttpUtil.getUserName(context.getHttpServletRequest());
        String terminal = HttpUtil.getRemoteAddr(context.getHttpServletRequest());
        // 构造日志数据
        return new OperationLog(MessageUtil.getMessage(operate), level, userName,
                MessageUtil.getMessage("TrustCenter"), terminal, MessageUtil.getMessage(targetObj), audit);
    }
}
