/*
 * Stand-in for the platform's system utility: environment values.
 */
package com.huawei.bsp.deploy.util;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getenv(String name) {
        return null;
    }
}
