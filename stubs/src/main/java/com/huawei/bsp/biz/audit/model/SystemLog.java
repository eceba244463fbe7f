/*
 * Stand-in for the system log record of the platform's audit log service (an operation of the system itself).
 */
package com.huawei.bsp.biz.audit.model;

import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;

public class SystemLog extends AuditLog {
    public SystemLog(String operation, LogSeverity level, AuditResult result, String source) {
        super(operation, level, result, source);
    }
}
