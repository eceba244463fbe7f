package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

/**
 * 数据同步状态码
 */
public enum SignTypeEnum {
    /**
     * 数据传输中
     */
    RUNNING,
    /**
     * 数据传输结束
     */
    ALL_FINISH
}
