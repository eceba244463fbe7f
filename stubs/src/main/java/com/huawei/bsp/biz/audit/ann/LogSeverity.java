/*
 * Stand-in for the log severity of the platform's audit log service.
 */
package com.huawei.bsp.biz.audit.ann;

public enum LogSeverity {
    WARNING,
    MINOR,
    RISK
}
