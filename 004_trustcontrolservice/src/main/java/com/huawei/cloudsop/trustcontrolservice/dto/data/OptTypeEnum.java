/*
 * Operation kinds; DataComNetData compares its operation text against DELETE ignoring case.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public enum OptTypeEnum {
    /**
     * 添加
     **/
    ADD,

    /**
     * 修改
     **/
    MODIFY,

    /**
     * 删除
     **/
    DELETE
}
