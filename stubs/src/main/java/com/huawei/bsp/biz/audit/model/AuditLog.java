/*
 * Stand-in for the audit log record of the platform's audit log service: a bean that is sent as JSON.
 */
package com.huawei.bsp.biz.audit.model;

import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;

public abstract class AuditLog {
    private final String operation;

    private final LogSeverity level;

    private final AuditResult result;

    private final String source;

    private String detail;

    protected AuditLog(String operation, LogSeverity level, AuditResult result, String source) {
        this.operation = operation;
        this.level = level;
        this.result = result;
        this.source = source;
    }

    public String getOperation() {
        return operation;
    }

    public LogSeverity getLevel() {
        return level;
    }

    public AuditResult getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
