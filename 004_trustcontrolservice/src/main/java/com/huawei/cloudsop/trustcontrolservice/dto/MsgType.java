/*
 * Collects the string identifiers used to tag request message types. The automatic types for
 * version, baseline, cert, quote, boot SML and IMA SML each have a manual counterpart prefixed
 * "manual_". The sync types cover baseline, network element and node. The constructor is private
 * and the class is final, so the constants are reached only through static references.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

public final class MsgType {
    /**
     * Prevents instantiation of this holder of constants.
     */
    private MsgType(){}
    /**
     * 版本消息请求
     */
    public static final String VERSION = "version";

    /**
     * 自动基线消息请求
     */
    public static final String BASELINE = "baseline";

    /**
     * 自动获取证书消息请求
     */
    public static final String CERT = "cert";

    /**
     * quote消息请求
     */
    public static final String QUOTE = "quote";

    /**
     * 自动获取SML
     */
    public static final String SML = "sml";

    /**
     * 获取BOOT SML
     */
    public static final String BOOT_SML = "boot_sml";

    /**
     * 获取IMA SML
     */
    public static final String IMA_SML = "ima_sml";

    /**
     * 同步基线
     */
    public static final String SYNC_BASELINE = "sync_baseline";

    /**
     * 同步网元信息
     */
    public static final String SYNC_NET = "sync_net";

    /**
     * 同步节点
     */
    public static final String SYNC_NODE = "sync_node";

    /**
     * 证书吊销请求
     */
    public static final String CERT_REVOKED = "notification";

    /**
     * 手动获取版本
     */
    public static final String MANUAL_VERSION = "manual_version";

    /**
     * 手动获取基线
     */
    public static final String MANUAL_BASELINE = "manual_baseline";

    /**
     * 手动获取证书
     */
    public static final String MANUAL_CERT = "manual_cert";

    /**
     * 手动quote消息请求
     */
    public static final String MANUAL_QUOTE = "manual_quote";

    /**
     * 手动获取BOOT SML
     */
    public static final String MANUAL_BOOT = "manual_boot";

    /**
     * 手动获取IMA SML
     */
    public static final String MANUAL_IMA = "manual_ima";

}
