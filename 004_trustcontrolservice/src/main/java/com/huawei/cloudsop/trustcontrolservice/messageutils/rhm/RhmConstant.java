/*
 * Holds fixed numbers and four lookup tables that translate between message type names, status
 * topics, response topics and error text. Each table is filled once, in the instance initializer
 * of an anonymous HashMap subclass. The status tables MSG_TO_STATUS and STATUS_TO_MSG are inverses
 * over the same twelve type/topic pairs. MSG_TO_TOPIC maps the same twelve types plus
 * "notification" to response topics. The getters hand out the maps themselves, so a change made
 * through a returned map is seen by every caller. A lookup with an unknown key returns null.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.rhm;

import com.huawei.cloudsop.trustcontrolservice.constant.Topics;

import java.util.HashMap;
import java.util.Map;

public class RhmConstant {
    public static final int MAX_TRY_TIME = 3;

    //任务多久过期
    public static final int TASK_EXPIRED = 3600;
    /**
     * Boxed as Integer so that AttestTaskService.retryQueryTask can compare it with equals against
     * the boxed retry count it reads. In that method, a count equal to -1 is treated as an expired
     * task.
     */
    public static final Integer NOT_EXIST = -1;

    /**
     * Keys are message types, values are status topics. AttestTaskService.retryQueryTask looks up
     * a record's type here to choose where to republish it. The anonymous subclass is serializable
     * like HashMap, hence the explicit serialVersionUID.
     */
    private static final Map<String, String> MSG_TO_STATUS = new HashMap<String, String>() {
        private static final long serialVersionUID = -8645657604753747786L;

        {
            put("version", Topics.VERSION_STATUS.getTopic());
            put("baseline", Topics.BASELINE_STATUS.getTopic());
            put("cert", Topics.CERT_STATUS.getTopic());
            put("quote", Topics.QUOTE_STATUS.getTopic());
            put("boot_sml", Topics.BOOT_STATUS.getTopic());
            put("ima_sml", Topics.IMA_STATUS.getTopic());
            // manual 不同类型对应的消息名称
            put("manual_version",Topics.MANUAL_VERSION_STATUS.getTopic());
            put("manual_baseline",Topics.MANUAL_BASELINE_STATUS.getTopic());
            put("manual_cert",Topics.MANUAL_CERT_STATUS.getTopic());
            put("manual_quote",Topics.MANUAL_QUOTE_STATUS.getTopic());
            put("manual_boot",Topics.MANUAL_BOOT_STATUS.getTopic());
            put("manual_ima",Topics.MANUAL_IMA_STATUS.getTopic());
        }
    };

    // 错误码映射
    private static final Map<String, String> ERRORCODE_TO_ERRORMSG = new HashMap<String, String>() {
        private static final long serialVersionUID = 8105583429942741590L;
        {
            // Translates codes returned by the proxy into message keys, read through
            // AttestTaskService.changeErrorMsg. Codes "0001" and "0004" give the same text, and a
            // code missing from this table becomes proxy.system.error there. The last two entries
            // map to themselves.
            put("0001", "proxy.system.error");
            put("0002", "proxy.task.not.exist");
            put("0003", "proxy.remote.attest.fail");
            put("0004", "proxy.system.error");
            put("0005", "proxy.attest.upload.path.not.exist");
            put("0006", "proxy.export.file.error");
            put("10001","med.illeagl.param");
            put("10002","med.ne.return.fail");
            put("10003","med.system.inner.error");
            put("INNER_ERROR","INNER_ERROR");
            put("INVALID_PARAM","INVALID_PARAM");
        }
    };

    // 状态通道与消息类型映射
    private static final Map<String, String> STATUS_TO_MSG = new HashMap<String, String>() {
        private static final long serialVersionUID = 8105583429942741590L;
        {
            // The exact reverse of MSG_TO_STATUS, turning a status topic back into its message
            // type.
            put(Topics.VERSION_STATUS.getTopic(), "version");
            put(Topics.BASELINE_STATUS.getTopic(), "baseline");
            put(Topics.CERT_STATUS.getTopic(), "cert");
            put(Topics.QUOTE_STATUS.getTopic(), "quote");
            put(Topics.BOOT_STATUS.getTopic(), "boot_sml");
            put(Topics.IMA_STATUS.getTopic(), "ima_sml");
            //manual mapping
            put(Topics.MANUAL_VERSION_STATUS.getTopic(),"manual_version");
            put(Topics.MANUAL_BASELINE_STATUS.getTopic(),"manual_baseline");
            put(Topics.MANUAL_CERT_STATUS.getTopic(),"manual_cert");
            put(Topics.MANUAL_QUOTE_STATUS.getTopic(),"manual_quote");
            put(Topics.MANUAL_BOOT_STATUS.getTopic(),"manual_boot");
            put(Topics.MANUAL_IMA_STATUS.getTopic(),"manual_ima");
        }
    };

    //请求响应类型与topic映射
    private static final Map<String, String> MSG_TO_TOPIC = new HashMap<String, String>() {
        private static final long serialVersionUID = 1336628971922747524L;
        {
            put("version", Topics.VERSION_RESPONSE.getTopic());
            put("baseline", Topics.BASELINE_RESPONSE.getTopic());
            put("cert", Topics.CERT_RESPONSE.getTopic());
            put("quote", Topics.QUOTE_RESPONSE.getTopic());
            put("boot_sml", Topics.BOOT_SML_RESPONSE.getTopic());
            put("ima_sml", Topics.IMA_SML_RESPONSE.getTopic());
            // "notification" has no entry in either status table, so looking it up in those tables
            // gives null.
            put("notification", Topics.CERT_REVOKED_RESPONSE.getTopic());

            put("manual_version", Topics.MANUAL_VERSION_RESPONSE.getTopic());
            put("manual_baseline", Topics.MANUAL_BASELINE_RESPONSE.getTopic());
            put("manual_cert", Topics.MANUAL_CERT_RESPONSE.getTopic());
            put("manual_quote", Topics.MANUAL_QUOTE_RESPONSE.getTopic());
            put("manual_boot", Topics.MANUAL_BOOT_RESPONSE.getTopic());
            put("manual_ima", Topics.MANUAL_IMA_RESPONSE.getTopic());
        }
    };


    /**
     * Returns the shared mutable map, not a copy.
     */
    public static Map<String, String> getMsgToStatus() {
        return MSG_TO_STATUS;
    }

    public static Map<String, String> getStatusToMsg() { return STATUS_TO_MSG; }

    //获取通道名
    public static Map<String, String> getMsgToTopic() {
        return MSG_TO_TOPIC;
    }

    /**
     * Read by AttestTaskService.changeErrorMsg. A code missing from this map there falls back to
     * proxy.system.error.
     */
    public static Map<String, String> getErrorcodeToErrormsg() {
        return ERRORCODE_TO_ERRORMSG;
    }
}
