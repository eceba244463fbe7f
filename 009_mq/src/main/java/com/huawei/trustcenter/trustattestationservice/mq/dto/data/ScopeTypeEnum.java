package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

/**
 * 数据范围枚举类
 */
public enum ScopeTypeEnum {
    /**
     * 全量
     */
    ALL,
    /**
     * 指定范围
     */
    SPECIFIC,
    /**
     * 增量同步
     */
    INCREMENT
}
