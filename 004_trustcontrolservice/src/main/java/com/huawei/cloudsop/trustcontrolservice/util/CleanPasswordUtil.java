package com.huawei.cloudsop.trustcontrolservice.util;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Overwrites the characters of a password string once it is no longer needed.
 */
public final class CleanPasswordUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CleanPasswordUtil.class);

    private CleanPasswordUtil() {
    }

    /**
     * Zeroes the content of the string in place. The string must not be used afterwards. Where the
     * JVM denies access to the content, the failure is only logged.
     *
     * @param password password
     */
    public static void cleanPassString(String password) {
        if (password == null || password.isEmpty()) {
            return;
        }
        try {
            Field value = String.class.getDeclaredField("value");
            value.setAccessible(true);
            Object content = value.get(password);
            if (content instanceof byte[]) {
                Arrays.fill((byte[]) content, (byte) 0);
            } else if (content instanceof char[]) {
                Arrays.fill((char[]) content, '\0');
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            LOGGER.warn("clean password failed: {}", e.getClass().getSimpleName());
        }
    }
}
