/*
 * Stand-in for the platform's i18n messages.
 */
package com.huawei.cloudsop.sys.util.i18n;

public final class MessageUtil {
    private MessageUtil() {
    }

    public static String getMessage(String key) {
        return key;
    }

    public static String getMessage(String key, Object[] args) {
        return key;
    }
}
