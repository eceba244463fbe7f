package com.huawei.trustcenter.trustattestationservice.mq.constant;

/**
 * <p>
 * Description: 消息操作对象类型
 */
public enum RhMsgType {
    /**
     * 操作的对象为String类型
     */
    STRING,

    /**
     * 操作的对象为byte[]类型
     */
    BYTE;

}
