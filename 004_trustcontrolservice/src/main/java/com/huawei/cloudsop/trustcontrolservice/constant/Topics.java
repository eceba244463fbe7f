/*
 * Maps each constant to the topic string that MessageInfo copies through getTopic. Most strings
 * are "trustcenter_topic_" followed by a kind and a request, response or status suffix. Manual
 * variants insert "manual_" after that prefix. Constant names and strings need not match word for
 * word: BOOT_SML_REQUEST maps to "trustcenter_topic_boot_request".
 */
package com.huawei.cloudsop.trustcontrolservice.constant;

public enum Topics {
    NE_SYN("trustcenter_topic_ne_syn"),
    /**
     * MessageInfo binds no handler to this topic, to EXCEPTION_HANDING, to CERT_REVOKED_RESPONSE
     * or to any *_RESPONSE entry.
     */
    NET_ELEMENT_RESPONSE("trustcenter_topic_net_element_response"),
    VERSION_REQUEST("trustcenter_topic_version_request"),
    BASELINE_REQUEST("trustcenter_topic_baseline_request"),
    CERT_REQUEST("trustcenter_topic_cert_request"),
    QUOTE_REQUEST("trustcenter_topic_quote_request"),
    BOOT_SML_REQUEST("trustcenter_topic_boot_request"),
    IMA_SML_REQUEST("trustcenter_topic_ima_request"),
    VERSION_RESPONSE("trustcenter_topic_version_response"),
    BASELINE_RESPONSE("trustcenter_topic_baseline_response"),
    CERT_RESPONSE("trustcenter_topic_cert_response"),
    QUOTE_RESPONSE("trustcenter_topic_quote_response"),
    BOOT_SML_RESPONSE("trustcenter_topic_boot_response"),
    IMA_SML_RESPONSE("trustcenter_topic_ima_response"),
    VERSION_STATUS("trustcenter_topic_version_status"),
    BASELINE_STATUS("trustcenter_topic_baseline_status"),
    CERT_STATUS("trustcenter_topic_cert_status"),
    QUOTE_STATUS("trustcenter_topic_quote_status"),
    BOOT_STATUS("trustcenter_topic_boot_status"),
    IMA_STATUS("trustcenter_topic_ima_status"),
    EXCEPTION_HANDING("trustcenter_topic_exception_handler"),

    // 存量证书通知
    CERT_REVOKED_REQUEST("cert_revoked_notice_request"),
    /**
     * The two cert-revoked strings carry no "trustcenter_topic_" prefix; MessageInfo.CERT_NOTICE
     * uses the request string and repeats it as its group id.
     */
    CERT_REVOKED_RESPONSE("cert_revoked_notice_response"),

    // 手动组网证明版本查询
    MANUAL_VERSION_REQUEST("trustcenter_topic_manual_version_request"),
    /**
     * Manual topics differ from automatic ones only by the "manual_" segment, as in
     * "trustcenter_topic_manual_version_response" against "trustcenter_topic_version_response", so
     * the two flows never share a topic string.
     */
    MANUAL_VERSION_RESPONSE("trustcenter_topic_manual_version_response"),
    MANUAL_VERSION_STATUS("trustcenter_topic_manual_version_status"),

    // 手动组网证明基线查询
    MANUAL_BASELINE_REQUEST("trustcenter_topic_manual_baseline_request"),
    MANUAL_BASELINE_RESPONSE("trustcenter_topic_manual_baseline_response"),
    MANUAL_BASELINE_STATUS("trustcenter_topic_manual_baseline_status"),

    // 手动证书获取状态
    MANUAL_CERT_REQUEST("trustcenter_topic_manual_cert_request"),
    MANUAL_CERT_RESPONSE("trustcenter_topic_manual_cert_response"),
    MANUAL_CERT_STATUS("trustcenter_topic_manual_cert_status"),

    // 手动度量证书请求
    MANUAL_QUOTE_REQUEST("trustcenter_topic_manual_quote_request"),
    MANUAL_QUOTE_RESPONSE("trustcenter_topic_manual_quote_response"),
    MANUAL_QUOTE_STATUS("trustcenter_topic_manual_quote_status"),

    // 手动Bios 度量基线请求
    MANUAL_BOOT_REQUEST("trustcenter_topic_manual_boot_request"),
    MANUAL_BOOT_RESPONSE("trustcenter_topic_manual_boot_response"),
    MANUAL_BOOT_STATUS("trustcenter_topic_manual_boot_status"),

    // 手动Ima 在线度量基线请求
    MANUAL_IMA_REQUEST("trustcenter_topic_manual_ima_request"),
    MANUAL_IMA_RESPONSE("trustcenter_topic_manual_ima_response"),
    MANUAL_IMA_STATUS("trustcenter_topic_manual_ima_status")
    ;

    private String topic;

    /**
     * MessageInfo stores this string, not name(), so renaming a constant keeps its topic, while
     * editing the string changes it.
     */
    Topics(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }
}
