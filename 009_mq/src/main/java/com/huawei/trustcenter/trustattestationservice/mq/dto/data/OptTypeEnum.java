package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

/**
 * 操作枚举类
 */
public enum OptTypeEnum {
    /**
     * 新增
     */
    ADD,
    /**
     * 修改
     */
    MODIFY,
    /**
     * 删除
     */
    DELETE
}
