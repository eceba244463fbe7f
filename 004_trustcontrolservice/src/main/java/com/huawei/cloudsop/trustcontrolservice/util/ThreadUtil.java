package com.huawei.cloudsop.trustcontrolservice.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ThreadUtil
 */
public class ThreadUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadUtil.class);

    private static final long SLEEP_MIN = 1L;

    private static final long SLEEP_MAX = 604800000L;

    /**
     * 线程休眠
     *
     * @param millis 休眠时间,以毫秒为单位
     */
    public static void sleep(long millis) {
        try {
            // Values below 1 ms or above 604800000 ms (one week) return at once without sleeping.
            if ((millis >= SLEEP_MIN) && (millis <= SLEEP_MAX)) {
                Thread.sleep(millis);
            }
        } catch (InterruptedException e) {
            LOGGER.error("ThreadUtil catch InterruptedException.");
        }
    }
}
