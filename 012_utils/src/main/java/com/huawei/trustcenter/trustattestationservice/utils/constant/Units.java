package com.huawei.trustcenter.trustattestationservice.utils.constant;

/**
 * Time and size unit definition interface
 *
 */
public interface Units {
    /*
     * 1 second
     * Milliseconds
     */
    /**
     * SECOND
     */
    int SECOND = 1000;

    /*
     * 1 minute
     * Milliseconds
     */
    /**
     * MINUTE
     */
    int MINUTE = 60 * SECOND;

    /*
     * 1 hour
     * Milliseconds
     */
    /**
     * HOUR
     */
    int HOUR = 60 * MINUTE;

    /*
     * 1 day
     * Milliseconds
     */
    /**
     * DAY
     */
    int DAY = 24 * HOUR;

    /*
     * 1 KB
     * Byte
     */
    /**
     * KB
     */
    int KB = 1024;

    /*
     * 1 MB
     * Byte
     */
    /**
     * MB
     */
    int MB = 1024 * KB;

    /*
     * 1 GB
     * Byte
     */
    /**
     * GB
     */
    int GB = 1024 * MB;
}
