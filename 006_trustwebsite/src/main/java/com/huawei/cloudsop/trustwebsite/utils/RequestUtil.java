/*
 * Maps the OSS locale language to Locale.CHINA or Locale.ENGLISH, or returns the raw language
 * code.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.util.Locale;

/**
 * 请求的语言工具
 */
public class RequestUtil {
    private static String LANGUAGE_ZH = "zh";

    /**
     * 获取本地语言到
     *
     * @return 本地语言
     */
    public static Locale getLocale() {
        String language = DefaultEnvUtil.getOssLocale().getLanguage();
        // This is a substring match, so any language containing "zh" counts as Chinese and every
        // other language falls back to English.
        if (language.contains(LANGUAGE_ZH)) {
            return Locale.CHINA;
        }

        return Locale.ENGLISH;
    }

    public static String getLocaleLanguage() {
        return DefaultEnvUtil.getOssLocale().getLanguage();
    }
}
