/*
 * Stand-in for the operation log record of the platform's audit log service (an operation of a user).
 */
package com.huawei.bsp.biz.audit.model;

import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;

public class OperationLog extends AuditLog {
    private final String userName;

    private final String terminal;

    private final String objectName;

    public OperationLog(String operation, LogSeverity level, String userName, String source, String terminal,
        String objectName, AuditResult result) {
        super(operation, level, result, source);
        this.userName = userName;
        this.terminal = terminal;
        this.objectName = objectName;
    }

    public String getUserName() {
        return userName;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getObjectName() {
        return objectName;
    }
}
