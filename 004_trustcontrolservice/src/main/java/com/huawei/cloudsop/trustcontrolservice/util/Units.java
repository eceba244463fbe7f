/*
 * Time constants are in milliseconds and sizes in bytes, each built from the one before; GB, at
 * 1073741824, still fits in an int.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

public interface Units {
    /**
     * 1秒
     */
    int SECOND = 1000;
    /**
     * 1分
     */
    int MINUTE = 60 * SECOND;
    /**
     * 1小时
     */
    int HOUR = 60 * MINUTE;
    /**
     * 1天
     */
    int DAY = 24 * HOUR;
    /**
     * 1k
     */
    int KB = 1024;
    /**
     * 1M
     */
    int MB = KB * KB;
    /**
     * 1G
     */
    int GB = KB * MB;
}
