/*
 * Maps each message kind to its exact topic-name string, which getTopic returns. Most values
 * follow the pattern trustcenter_topic_ plus a suffix, with request and response topics paired per
 * measurement kind. Each pair has a manual_ variant. The certificate-revocation and
 * certificate-change constants use unprefixed names instead. Constant names and strings do not
 * always match: for example, BOOT_SML_REQUEST maps to trustcenter_topic_boot_request, so name()
 * cannot stand in for getTopic().
 */
package com.huawei.trustcenter.trustattestationservice.mq.constant;

/**
 * <p>
 * Description: Topic取值信息
 */
public enum Topics {
    /**
     * 设备同步
     */
    NE_SYN("trustcenter_topic_ne_syn"),

    /**
     * 设备同步响应
     */
    NET_ELEMENT_RESPONSE("trustcenter_topic_net_element_response"),

    /**
     * 触发设备可信验证
     */
    ATTEST_ASSIGN_REQUEST("trustcenter_topic_attest_assign"),

    /**
     * security agent 存证版本瞬态度量值信息
     */
    VERSION_REQUEST("trustcenter_topic_version_request"),

    /**
     * security agent 存证基线瞬态度量值信息
     */
    BASELINE_REQUEST("trustcenter_topic_baseline_request"),

    /**
     * security agent 存证证书瞬态度量值信息
     */
    CERT_REQUEST("trustcenter_topic_cert_request"),

    /**
     * security agent 存证231quote瞬态度量值信息
     */
    QUOTE_REQUEST("trustcenter_topic_quote_request"),

    /**
     * security agent 存证启动SML信息
     */
    BOOT_SML_REQUEST("trustcenter_topic_boot_request"),

    /**
     * security agent 存证IMA SML信息
     */
    IMA_SML_REQUEST("trustcenter_topic_ima_request"),

    /**
     * security agent版本度量值信息
     */
    VERSION_RESPONSE("trustcenter_topic_version_response"),

    /**
     * security agent基线度量值信息
     */
    BASELINE_RESPONSE("trustcenter_topic_baseline_response"),

    /**
     * security agent证书信息
     */
    CERT_RESPONSE("trustcenter_topic_cert_response"),

    /**
     * security agent 231 quote信息
     */
    QUOTE_RESPONSE("trustcenter_topic_quote_response"),

    /**
     * security agent 启动SML信息
     */
    BOOT_SML_RESPONSE("trustcenter_topic_boot_response"),

    /**
     * security agent IMA SML信息
     */
    IMA_SML_RESPONSE("trustcenter_topic_ima_response"),

    /**
     * 异常响应信息
     */
    EXCEPTION_HANDING("trustcenter_topic_exception_handler"),

    /**
     * 修改证书撤销状态
     */
    CERT_REVOKED("cert_revoked_notice"),

    /**
     * 证书撤销状态下发请求
     */
    CERT_REVOKED_REQUEST("cert_revoked_notice_request"),

    /**
     * 证书撤销状态下发响应
     */
    CERT_REVOKED_RESPONSE("cert_revoked_notice_response"),

    /**
     * 证书修改
     */
    MODIFY_CERT("snbcerts_change"),

    /**
     * 手动触发设备可信验证
     */
    MANUAL_ATTEST_ASSIGN("trustcenter_topic_manual_attest_assign"),

    /**
     * 手动触发设备存证版本瞬态度量值请求
     */
    MANUAL_VERSION_REQUEST("trustcenter_topic_manual_version_request"),

    /**
     * 手动触发设备存证版本瞬态度量值响应
     */
    MANUAL_VERSION_RESPONSE("trustcenter_topic_manual_version_response"),

    /**
     * 手动触发设备存证基线瞬态度量值请求
     */
    MANUAL_BASELINE_REQUEST("trustcenter_topic_manual_baseline_request"),

    /**
     * 手动触发设备存证基线瞬态度量值响应
     */
    MANUAL_BASELINE_RESPONSE("trustcenter_topic_manual_baseline_response"),

    /**
     * 手动触发设备存证证书瞬态度量值请求
     */
    MANUAL_CERT_REQUEST("trustcenter_topic_manual_cert_request"),

    /**
     * 手动触发设备存证证书瞬态度量值响应
     */
    MANUAL_CERT_RESPONSE("trustcenter_topic_manual_cert_response"),

    /**
     * 手动触发设备存证231quote瞬态度量值请求
     */
    MANUAL_QUOTE_REQUEST("trustcenter_topic_manual_quote_request"),

    /**
     * 手动触发设备存证231quote瞬态度量值响应
     */
    MANUAL_QUOTE_RESPONSE("trustcenter_topic_manual_quote_response"),

    /**
     * 手动触发设备存证启动SML请求
     */
    MANUAL_BOOT_REQUEST("trustcenter_topic_manual_boot_request"),

    /**
     * 手动触发设备存证启动SML响应
     */
    MANUAL_BOOT_RESPONSE("trustcenter_topic_manual_boot_response"),

    /**
     * 手动触发设备存证IMA SML请求
     */
    MANUAL_IMA_REQUEST("trustcenter_topic_manual_ima_request"),

    /**
     * 手动触发设备存证IMA SML响应
     */
    MANUAL_IMA_RESPONSE("trustcenter_topic_manual_ima_response");

    /**
     * Topic-name string fixed per constant at declaration; editing one changes the topic for every
     * user of this enum.
     */
    private String topic;

    /**
     * Runs once per constant when the enum loads, and no setter exists, so each string stays as
     * declared.
     */
    Topics(String topic) {
        this.topic = topic;
    }

    /**
     * There is no reverse lookup. To turn a received topic string back into a constant, compare it
     * with getTopic() of each value, since valueOf expects the constant name, such as
     * CERT_REVOKED, not cert_revoked_notice.
     */
    public String getTopic() {
        return topic;
    }
}
