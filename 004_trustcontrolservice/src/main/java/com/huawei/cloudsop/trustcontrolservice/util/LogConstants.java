/*
 * Constants for resending logs: five attempts, an interval of 30 * 1000 = 30000, and the
 * "TrustCenter" name.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

public final class LogConstants {
    /**
     * 日志重发次数
     */
    public static final int LOG_RESEND_TIME = 5;

    /**
     * 日志重发时间间隔
     */
    public static final int LOG_RESEND_INTERVAL_TIME = 30 * 1000;

    /**
     * 可信中心
     */
    public static final String TRUST_CENTER = "TrustCenter";

    /**
     * 私有化构造函数
     */
    private LogConstants() {

    }
}
