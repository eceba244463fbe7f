/*
 * Holds command strings, most documented as CMD field values, one public constant per command.
 * Several names differ from their values, such as CERT holding certificate and CERT_REVOKED
 * holding notification, so match on the value, not the name.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

/**
 * The values are compile-time constants inlined into callers, so changing one requires recompiling
 * the code that uses it. Compare incoming text with equals, not ==.
 */
public final class MsgType {

    /**
     * CMD字段取值字符串，表明存证版本瞬态度量值的通知
     */
    public static final String VERSION = "version";

    /**
     * CMD字段取值字符串，表明存证基线瞬态度量值的通知
     */
    public static final String BASELINE = "baseline";

    /**
     * CMD字段取值字符串，表明存证证书瞬态度量值的通知
     */
    public static final String CERT = "certificate";

    /**
     * CMD字段取值字符串，表明存证231quote瞬态度量值的通知
     */
    public static final String QUOTE = "quote";

    /**
     * CMD字段取值字符串，表明存证SML信息的通知
     */
    public static final String SML = "sml";

    /**
     * CMD字段取值字符串，表明证书撤销状态的通知
     */
    public static final String CERT_REVOKED = "notification";

    /**
     * 触发设备可信验证
     */
    public static final String ASSIGN = "assign";

    /**
     * CMD字段取值字符串，表明存证启动SML信息的通知
     */
    public static final String BOOT_SML = "boot_sml";

    /**
     * CMD字段取值字符串，表明存证IMA SML信息的通知
     */
    public static final String IMA_SML = "ima_sml";

    /**
     * 触发同步基线信息
     */
    public static final String SYNC_BASELINE = "sync_baseline";

    /**
     * 触发同步物理设备
     */
    public static final String SYNC_NET = "sync_net";

    /**
     * 触发同步节点设备
     */
    public static final String SYNC_NODE = "sync_node";

    /**
     * CMD，手动触发存证版本瞬态度量值的通知
     */
    public static final String MANUAL_VERSION = "manual_version";

    /**
     * CMD，手动触发存证基线瞬态度量值的通知
     */
    public static final String MANUAL_BASELINE = "manual_baseline";

    /**
     * CMD，手动触发存证证书瞬态度量值的通知
     */
    public static final String MANUAL_CERT = "manual_cert";

    /**
     * CMD，手动触发存证231quote瞬态度量值的通知
     */
    public static final String MANUAL_QUOTE = "manual_quote";

    /**
     * CMD，手动触发存证启动SML信息的通知
     */
    public static final String MANUAL_BOOT = "manual_boot";

    /**
     * CMD，手动触发存证IMA SML信息的通知
     */
    public static final String MANUAL_IMA = "manual_ima";

    /**
     * The private constructor blocks instantiation; the class only serves as a namespace for
     * constants.
     */
    private MsgType() {

    }

}
