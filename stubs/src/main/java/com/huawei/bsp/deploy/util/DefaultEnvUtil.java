/*
 * Stand-in for the platform's deployment environment: the application root (setting app.root, default the
 * working directory) and the locale of the product (setting oss.locale, default en_US).
 */
package com.huawei.bsp.deploy.util;

import java.util.Locale;

import standin.Settings;

public final class DefaultEnvUtil {
    private DefaultEnvUtil() {
    }

    /**
     * The application root, without a trailing separator.
     */
    public static String getAppRoot() {
        String root = Settings.get("app.root", System.getProperty("user.dir", "."));
        while (root.length() > 1 && (root.endsWith("/") || root.endsWith("\\"))) {
            root = root.substring(0, root.length() - 1);
        }
        return root;
    }

    public static Locale getOssLocale() {
        return Locale.forLanguageTag(Settings.get("oss.locale", "en_US").replace('_', '-'));
    }
}
