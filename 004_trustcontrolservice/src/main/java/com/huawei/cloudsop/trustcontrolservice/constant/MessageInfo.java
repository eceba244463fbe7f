/*
 * Binds each consumed message topic to a group id, a payload type and the handler that processes
 * it. Each constant resolves its Topics entry to the topic string at construction, so callers read
 * plain strings through the getters. Automatic and manual flows use separate topics and groups but
 * the same handler classes; for example, VERSION_REQUEST and MANUAL_VERSION_REQUEST both build a
 * VersionRequestMessageHandler. Every entry declares RhMsgType.STRING, which matches the
 * IMessageHandler<String, String> type of the handlers.
 */
package com.huawei.cloudsop.trustcontrolservice.constant;

import com.huawei.cloudsop.trustcontrolservice.handler.BaselineRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.BaselineStatusMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.BootSmlRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.BootStatusMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.CertNoticeMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.CertRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.CertStatusMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.IMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.ImaSmlRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.ImaStatusMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.QuoteRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.QuoteStatusMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.SynchronousNeDataRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.VersionRequestMessageHandler;
import com.huawei.cloudsop.trustcontrolservice.handler.VersionStatusMessageHandler;

/**
 * Handlers are created once, when the enum class initializes. Each constant therefore holds one
 * instance that every caller of getHandler shares, and any state in it is shared across those
 * callers. An exception thrown by any handler constructor fails class initialization and makes the
 * whole enum unusable. Response topics, NET_ELEMENT_RESPONSE, EXCEPTION_HANDING and
 * CERT_REVOKED_RESPONSE have no entry here.
 */
public enum MessageInfo {

    // 组网证明版本查询
    VERSION_REQUEST(Topics.VERSION_REQUEST, "trustcenter_group_version_request", RhMsgType.STRING,
            new VersionRequestMessageHandler()),
    // 组网证明基线查询
    BASELINE_REQUEST(Topics.BASELINE_REQUEST, "trustcenter_group_baseline_request", RhMsgType.STRING,
            new BaselineRequestMessageHandler()),
    // 证书请求
    CERT_REQUEST(Topics.CERT_REQUEST, "trustcenter_group_cert_request", RhMsgType.STRING,
            new CertRequestMessageHandler()),
    // 度量证书请求
    QUOTE_REQUEST(Topics.QUOTE_REQUEST, "trustcenter_group_quote_request", RhMsgType.STRING,
            new QuoteRequestMessageHandler()),
    // bios度量基线获取
    BOOT_SML_REQUEST(Topics.BOOT_SML_REQUEST, "trustcenter_group_boot_request", RhMsgType.STRING,
            new BootSmlRequestMessageHandler()),
    // ima度量基线获取
    IMA_SML_REQUEST(Topics.IMA_SML_REQUEST, "trustcenter_group_ima_request", RhMsgType.STRING,
            new ImaSmlRequestMessageHandler()),

    // 组网证明版本状态
    VERSION_STATUS(Topics.VERSION_STATUS, "trustcenter_group_version_status", RhMsgType.STRING,
            new VersionStatusMessageHandler()),
    // 组网证明基线状态
    BASELINE_STATUS(Topics.BASELINE_STATUS, "trustcenter_group_baseline_status", RhMsgType.STRING,
            new BaselineStatusMessageHandler()),
    // 证书请求状态
    CERT_STATUS(Topics.CERT_STATUS, "trustcenter_group_cert_status", RhMsgType.STRING,
            new CertStatusMessageHandler()),
    // 度量证书请求状态
    QUOTE_STATUS(Topics.QUOTE_STATUS, "trustcenter_group_quote_status", RhMsgType.STRING,
            new QuoteStatusMessageHandler()),
    // bios度量基线状态
    BOOT_STATUS(Topics.BOOT_STATUS, "trustcenter_group_boot_status", RhMsgType.STRING,
            new BootStatusMessageHandler()),
    // ima度量基线状态
    IMA_STATUS(Topics.IMA_STATUS, "trustcenter_group_ima_status", RhMsgType.STRING,
            new ImaStatusMessageHandler()),

    // 网元数据同步
    NE_SYN(Topics.NE_SYN, "trustcenter_group_ne_syn", RhMsgType.STRING,
            new SynchronousNeDataRequestMessageHandler()),

    // 存量证书通知
    CERT_NOTICE(Topics.CERT_REVOKED_REQUEST, "cert_revoked_notice_request", RhMsgType.STRING,
            new CertNoticeMessageHandler()),

    // 手动组网证明版本查询
    MANUAL_VERSION_REQUEST(Topics.MANUAL_VERSION_REQUEST, "trustcenter_group_manual_version_request", RhMsgType.STRING,
            new VersionRequestMessageHandler()),
    // 手动组网证明版本状态
    MANUAL_VERSION_STATUS(Topics.MANUAL_VERSION_STATUS, "trustcenter_group_manual_version_status", RhMsgType.STRING,
            new VersionStatusMessageHandler()),

    // 手动组网证明基线查询
    MANUAL_BASELINE_REQUEST(Topics.MANUAL_BASELINE_REQUEST, "trustcenter_group_manual_baseline_request", RhMsgType.STRING,
            new BaselineRequestMessageHandler()),
    // 手动组网证明基线状态
    MANUAL_BASELINE_STATUS(Topics.MANUAL_BASELINE_STATUS, "trustcenter_group_manual_baseline_status", RhMsgType.STRING,
            new BaselineStatusMessageHandler()),


    // 手动证书请求
    MANUAL_CERT_REQUEST(Topics.MANUAL_CERT_REQUEST, "trustcenter_group_manual_cert_request", RhMsgType.STRING,
            new CertRequestMessageHandler()),
    // 手动证书请求状态
    MANUAL_CERT_STATUS(Topics.MANUAL_CERT_STATUS, "trustcenter_group_manual_cert_status", RhMsgType.STRING,
            new CertStatusMessageHandler()),

    // 手动度量证书请求
    MANUAL_QUOTE_REQUEST(Topics.MANUAL_QUOTE_REQUEST, "trustcenter_group_manual_quote_request", RhMsgType.STRING,
            new QuoteRequestMessageHandler()),
    // 手动度量证书请求状态
    MANUAL_QUOTE_STATUS(Topics.MANUAL_QUOTE_STATUS, "trustcenter_group_manual_quote_status", RhMsgType.STRING,
            new QuoteStatusMessageHandler()),

    // 手动Bios 度量基线请求
    MANUAL_BOOT_REQUEST(Topics.MANUAL_BOOT_REQUEST, "trustcenter_group_manual_boot_request", RhMsgType.STRING,
            new BootSmlRequestMessageHandler()),
    // 手动Bios在线度量请求状态
    MANUAL_BOOT_STATUS(Topics.MANUAL_BOOT_STATUS, "trustcenter_group_manual_boot_status", RhMsgType.STRING,
            new BootStatusMessageHandler()),
    // 手动Ima 在线度量基线请求
    MANUAL_IMA_REQUEST(Topics.MANUAL_IMA_REQUEST, "trustcenter_group_manual_ima_request", RhMsgType.STRING,
            new ImaSmlRequestMessageHandler()),
    // 手动Ima在线度量请求状态
    MANUAL_IMA_STATUS(Topics.MANUAL_IMA_STATUS, "trustcenter_group_manual_ima_status", RhMsgType.STRING,
            new ImaStatusMessageHandler())
    ;

    /**
     * Holds the topic string copied from Topics.getTopic, not the Topics constant itself.
     */
    private String topic;

    /**
     * Every entry except CERT_NOTICE derives its group id from the topic string by replacing
     * "topic" with "group"; for example, "trustcenter_topic_quote_status" becomes
     * "trustcenter_group_quote_status". CERT_NOTICE instead uses "cert_revoked_notice_request",
     * the same text as its topic.
     */
    private String groupId;

    private RhMsgType msgType;

    /**
     * Distinct constants hold distinct handler instances even when the class is the same, as with
     * CERT_REQUEST and MANUAL_CERT_REQUEST.
     */
    private IMessageHandler<String, String> handler;

    /**
     * Fields are set only here and no setters exist, so each binding is fixed once the enum loads;
     * a null Topics argument would throw NullPointerException during class initialization.
     */
    MessageInfo(Topics topic, String groupId, RhMsgType msgType, IMessageHandler<String, String> handler) {
        this.topic = topic.getTopic();
        this.groupId = groupId;
        this.msgType = msgType;
        this.handler = handler;
    }

    /**
     * Returns the resolved topic string; for example, NE_SYN gives "trustcenter_topic_ne_syn".
     */
    public String getTopic() {
        return topic;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Always STRING, the only RhMsgType member.
     */
    public RhMsgType getMsgType() {
        return msgType;
    }

    /**
     * Returns the same handler instance on every call for a given constant.
     */
    public IMessageHandler<String, String> getHandler() {
        return handler;
    }
}
