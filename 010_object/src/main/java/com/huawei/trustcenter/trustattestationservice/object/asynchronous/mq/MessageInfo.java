/*
 * Lists every topic the service consumes and binds each to a consumer group id, a message type and
 * one handler instance, all built once when the enum class is first initialized. Startup code
 * walks values() in declaration order, looks up each constant's topic settings and starts
 * consumers that read the group id, topic and handler through the getters. The manual constants
 * reuse the handler classes of their automatic counterparts but get separate instances and group
 * ids, so the two flows are consumed independently.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq;

import com.huawei.trustcenter.trustattestationservice.mq.constant.RhMsgType;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.handler.IMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.AttestAssignMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.BaselineResponseMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.BootSmlResponseMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.CertChangeMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.CertNotificationMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.CertResponseMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.ExceptionHandingMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.ImaSmlResponseMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.QuoteResponseMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.SyncDataResponseMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.VersionResponseMessageHandler;

/**
 * 通过消息分组
 */

public enum MessageInfo {
    /**
     * 代理服务下发attest-assign任务
     */
    ATTEST_ASSIGN_REQUEST(Topics.ATTEST_ASSIGN_REQUEST, "trustcenter_group_attest_assign", RhMsgType.STRING,
            new AttestAssignMessageHandler()),
    /**
     * 获取版本状态的响应
     */
    VERSION_RESPONSE(Topics.VERSION_RESPONSE, "trustcenter_group_version_response", RhMsgType.STRING,
            new VersionResponseMessageHandler()),
    /**
     * 获取基线的响应
     */
    BASELINE_RESPONSE(Topics.BASELINE_RESPONSE, "trustcenter_group_baseline_response", RhMsgType.STRING,
            new BaselineResponseMessageHandler()),
    /**
     * 获取证书的响应
     */
    CERT_RESPONSE(Topics.CERT_RESPONSE, "trustcenter_group_cert_response", RhMsgType.STRING,
            new CertResponseMessageHandler()),
    /**
     * 获取随机数和运维数据的响应
     */
    QUOTE_RESPONSE(Topics.QUOTE_RESPONSE, "trustcenter_group_quote_response", RhMsgType.STRING,
            new QuoteResponseMessageHandler()),
    /**
     * 获取boot日志sml的响应
     */
    BOOT_SML_RESPONSE(Topics.BOOT_SML_RESPONSE, "trustcenter_group_boot_response", RhMsgType.STRING,
            new BootSmlResponseMessageHandler()),

    /**
     * 获取ima日志sml的响应
     */
    IMA_SML_RESPONSE(Topics.IMA_SML_RESPONSE, "trustcenter_group_ima_response", RhMsgType.STRING,
            new ImaSmlResponseMessageHandler()),

    /**
     * AMC侧Agent服务异常启动处理
     */
    EXCEPTION_HANDING(Topics.EXCEPTION_HANDING, "trustcenter_group_exception", RhMsgType.STRING,
            new ExceptionHandingMessageHandler()),
    /**
     * NetElement数据同步功能FusionNetManager侧处理
     */
    NET_ELEMENT_RESPONSE(Topics.NET_ELEMENT_RESPONSE, "trustcenter_topic_net_element_response", RhMsgType.STRING,
            new SyncDataResponseMessageHandler()),
    /**
     * 证书吊销功能AMC侧处理
     */
    CERT_NOTIFY_RESPONSE(Topics.CERT_REVOKED_RESPONSE, "trustcenter_cert_notification_response", RhMsgType.STRING,
            new CertNotificationMessageHandler()),

    /**
     * 修改证书信息AMC侧处理
     */
    MODIFY_CERT(Topics.MODIFY_CERT, "trustcenter_modify_cert", RhMsgType.STRING,
            new CertChangeMessageHandler()),
    /**
     * 代理服务下发manual-attest-assign任务
     */
    MANUAL_ATTEST_ASSIGN(Topics.MANUAL_ATTEST_ASSIGN, "trustcenter_group_manual_attest_assign", RhMsgType.STRING,
        new AttestAssignMessageHandler()),
    /**
     * 获取版本状态的响应
     */
    MANUAL_VERSION_RESPONSE(Topics.MANUAL_VERSION_RESPONSE, "trustcenter_group_manual_version_response", RhMsgType.STRING,
        new VersionResponseMessageHandler()),
    /**
     * 获取基线的响应
     */
    MANUAL_BASELINE_RESPONSE(Topics.MANUAL_BASELINE_RESPONSE, "trustcenter_group_manual_baseline_response", RhMsgType.STRING,
        new BaselineResponseMessageHandler()),
    /**
     * 获取证书的响应
     */
    MANUAL_CERT_RESPONSE(Topics.MANUAL_CERT_RESPONSE, "trustcenter_group_manual_cert_response", RhMsgType.STRING,
        new CertResponseMessageHandler()),
    /**
     * 获取随机数和运维数据的响应
     */
    MANUAL_QUOTE_RESPONSE(Topics.MANUAL_QUOTE_RESPONSE, "trustcenter_group_manual_quote_response", RhMsgType.STRING,
        new QuoteResponseMessageHandler()),
    /**
     * 获取boot日志sml的响应
     */
    MANUAL_BOOT_RESPONSE(Topics.MANUAL_BOOT_RESPONSE, "trustcenter_group_manual_boot_response", RhMsgType.STRING,
        new BootSmlResponseMessageHandler()),

    /**
     * 获取ima日志sml的响应
     */
    MANUAL_IMA_RESPONSE(Topics.MANUAL_IMA_RESPONSE, "trustcenter_group_manual_ima_response", RhMsgType.STRING,
        new ImaSmlResponseMessageHandler());

    /**
     * Implicitly private; runs once per constant during class initialization, so a handler whose
     * constructor throws fails the whole enum and every later use of it.
     */
    MessageInfo(Topics topic, String groupId, RhMsgType msgType, IMessageHandler<String, String> handler) {
        // Stores the topic name string rather than the Topics constant, because the config cache
        // and the modify-cert null-key check in MessageConsumer both work with that string.
        this.topic = topic.getTopic();
        // Used both as the consumer group id and as the name given to the polling thread's
        // factory.
        this.groupId = groupId;
        this.msgType = msgType;
        // Shared by every consumer thread started for this constant, so a handler must tolerate
        // concurrent calls when more than one consumer is configured for its topic.
        this.handler = handler;
    }

    /**
     * Set only by the constructor; nothing in this enum reassigns them, so each constant's
     * bindings stay fixed for the life of the process.
     */
    private String topic;
    private String groupId;
    private IMessageHandler<String, String> handler;
    private RhMsgType msgType;

    /**
     * Returns the resolved topic name, which RhmInitializeManager uses as the key into the topic
     * configuration cache.
     */
    public String getTopic() {
        return topic;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the same instance on every call; no new handler is created per consumer.
     */
    public IMessageHandler<String, String> getHandler() {
        return handler;
    }

    /**
     * Every constant declared here uses the string type.
     */
    public RhMsgType getMsgType() {
        return msgType;
    }
}
