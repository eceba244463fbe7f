package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import lombok.Getter;

/**
 * Fields common to every synchronized record. The JSON keys "operation" and "createTime" are the
 * ones trustcontrolservice writes.
 */
@Getter
public class DataInfo {
    /**
     * 操作类型: ADD, MODIFY or DELETE
     */
    private String operation;

    /**
     * 同步任务创建时间
     */
    private long createTime;
}
