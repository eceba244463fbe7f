/*
 * Sync scope kinds; SyncData lowercases the chosen name for export requests, so SPECIFIC becomes
 * specific.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public enum ScopeTypeEnum {
    /**
     * 全部
     **/
    ALL,
    /**
     * 指定
     **/
    SPECIFIC,

    /**
     * 增量
     */
    INCREMENT
}
