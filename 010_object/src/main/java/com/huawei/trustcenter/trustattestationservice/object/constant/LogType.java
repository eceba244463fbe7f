/*
 * String values that name the log types handled as boot and IMA logs.
 */
package com.huawei.trustcenter.trustattestationservice.object.constant;

public final class LogType {

    /**
     * 启动阶段的日志
     */
    public static final String BOOT = "netequip-boot";

    /**
     * IMA日志
     */
    public static final String IMA = "ima";
}
