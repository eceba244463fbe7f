/*
 * Stand-in for the audit result of the platform's audit log service.
 */
package com.huawei.bsp.biz.audit.ann;

public enum AuditResult {
    SUCCESSFUL,
    FAILURE
}
