/*
 * Handles a failed baseline sync by writing one minor audit log entry. The entry joins a localized
 * failure message with the raw error text, followed by a localized reason looked up from the error
 * code.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.impl;

import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.DealExceptionInterface;
import com.huawei.trustcenter.trustattestationservice.object.dto.ExceptionDto;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

public class BaselineExceptionDeal implements DealExceptionInterface {
    private static final String LOG_BASELINE_SYNC_FAIL = "ams.baseline.sync.fail";

    @Override
    public void dealException(ExceptionDto exceptionDto) {
        String logDetail = String.join(": ", MessageUtil.getMessage(LOG_BASELINE_SYNC_FAIL), exceptionDto.getErrMsg());
        // The error code is also used as a message key, so the reason line is the localized text
        // for that code.
        String reason = String.join(": ", MessageUtil.getMessage("ams.error.reason"),
            MessageUtil.getMessage(exceptionDto.getErrCode()));
        SystemLogUtil.addMinorAuditLog("ams.sync.baseline", exceptionDto.getErrCode(),
            String.join("\n", logDetail, reason));
    }
}
