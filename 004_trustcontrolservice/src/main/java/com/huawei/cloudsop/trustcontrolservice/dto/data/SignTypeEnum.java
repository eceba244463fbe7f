/*
 * When a signature is fetched: while the task is running, or once everything has finished.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public enum SignTypeEnum {
    /**
     * 运行中获取签名
     **/
    RUNNING,

    /**
     * 全部完成获取签名
     **/
    ALL_FINISH
}
