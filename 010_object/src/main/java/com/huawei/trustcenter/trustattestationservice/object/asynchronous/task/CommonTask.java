/*
 * Provides shared helpers that put a request on the message queue. The request object is
 * serialized to JSON. The topic is found through two maps: the manual flag first turns a message
 * type into its manual counterpart, and the resulting type is then looked up to get a topic. The
 * caller's random key and the manual flag are wrapped in an RhMsgKey, serialized to JSON, and sent
 * as the message key. The single and batch senders differ only in the request type they accept.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RhMsgKey;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共方法
 *
 */
public class CommonTask {
    /**
     * Maps each automatic message type to its manual type; consulted only when isManual is true.
     */
    private static final Map<String, String> MSG_TO_MANUAL = new HashMap<String, String>() {
        private static final long serialVersionUID = -5303076129219665811L;

        {
            put("version", "manual_version");
            put("baseline", "manual_baseline");
            put("certificate", "manual_cert");
            put("quote", "manual_quote");
            put("boot_sml", "manual_boot");
            put("ima_sml", "manual_ima");
        }
    };

    /**
     * Holds topics for both automatic and manual types. Example: "quote" with isManual true
     * becomes "manual_quote", which resolves to MANUAL_QUOTE_REQUEST; with isManual false it
     * resolves to QUOTE_REQUEST.
     */
    private static final Map<String, String> MSG_TO_TOPIC = new HashMap<String, String>() {
        private static final long serialVersionUID = 2081212759016300979L;

        {
            put("version", Topics.VERSION_REQUEST.getTopic());
            put("baseline", Topics.BASELINE_REQUEST.getTopic());
            put("certificate", Topics.CERT_REQUEST.getTopic());
            put("quote", Topics.QUOTE_REQUEST.getTopic());
            put("boot_sml", Topics.BOOT_SML_REQUEST.getTopic());
            put("ima_sml", Topics.IMA_SML_REQUEST.getTopic());

            put("manual_version", Topics.MANUAL_VERSION_REQUEST.getTopic());
            put("manual_baseline", Topics.MANUAL_BASELINE_REQUEST.getTopic());
            put("manual_cert", Topics.MANUAL_CERT_REQUEST.getTopic());
            put("manual_quote", Topics.MANUAL_QUOTE_REQUEST.getTopic());
            put("manual_boot", Topics.MANUAL_BOOT_REQUEST.getTopic());
            put("manual_ima", Topics.MANUAL_IMA_REQUEST.getTopic());
        }
    };

    /**
     * 封装请求报文和key,发送消息队列
     *
     * @param requestMsg 报文
     * @param key 随机数key
     * @param isManual 是否手动触发
     * @param msgType 消息类型
     * @throws ServiceException 抛ServiceException异常
     */
    public static void sendRequest(RequestMsg requestMsg, String key, boolean isManual, String msgType)
        throws ServiceException {
        // A msgType missing from these maps makes get return null, so a null type, and then a null
        // topic, reaches sendMsg.
        String type = isManual ? MSG_TO_MANUAL.get(msgType) : msgType;
        String keys = generateKey(key, isManual);
        RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(requestMsg),
            keys, MSG_TO_TOPIC.get(type));
    }

    /**
     * 封装请求报文和key,发送消息队列
     *
     * @param requestMsg 报文
     * @param key 随机数key
     * @param isManual 是否手动触发
     * @param msgType 消息类型
     * @throws ServiceException 抛ServiceException异常
     */
    public static void sendBatchRequest(RequestMsgBatch requestMsg, String key, boolean isManual,
        String msgType) throws ServiceException {
        // Uses the same type selection as sendRequest, written as an if instead of a conditional
        // expression.
        String type = msgType;
        if (isManual) {
            type = MSG_TO_MANUAL.get(msgType);
        }
        // The manual flag is written into the message key as well as being used to choose the
        // topic.
        String keys = generateKey(key, isManual);
        RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(requestMsg),
            keys, MSG_TO_TOPIC.get(type));
    }

    /**
     * 生成异步任务key
     *
     * @param key 随机数key
     * @param isManual 是否手动触发
     * @return returns key
     */
    public static String generateKey(String key, boolean isManual) throws ServiceException {
        // Wraps the random key and the manual flag in an RhMsgKey and serializes it to JSON, so
        // one key string carries both values.
        RhMsgKey rhMsgKey = new RhMsgKey();
        rhMsgKey.setKey(key);
        rhMsgKey.setManual(isManual);
        return JsonTool.getInstance().objectToString(rhMsgKey);
    }
}
