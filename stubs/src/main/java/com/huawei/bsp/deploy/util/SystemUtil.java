/*
 * Stand-in for the platform's system utility: a value of the environment, taken from the system property of
 * that name, else from the environment variable; null when unset.
 */
package com.huawei.bsp.deploy.util;

import standin.Settings;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static String getenv(String name) {
        return Settings.get(name, null);
    }
}
