/*
 * Stand-in for the platform's deployment environment: application root and locale.
 */
package com.huawei.bsp.deploy.util;

import java.util.Locale;

public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    public static String getAppRoot() {
        return null;
    }

    public static Locale getOssLocale() {
        return Locale.US;
    }
}
