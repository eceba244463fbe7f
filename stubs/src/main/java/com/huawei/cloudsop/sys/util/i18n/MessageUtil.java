/*
 * Stand-in for the platform's i18n messages: the text of a key in the ResourceBundle of the setting i18n.bundle
 * (default "i18n/messages") for DefaultEnvUtil.getOssLocale(), with {0}, {1}... filled in by MessageFormat.
 * A key the bundle lacks, or a missing bundle, gives the key itself.
 */
package com.huawei.cloudsop.sys.util.i18n;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import standin.Settings;

public final class MessageUtil {
    private MessageUtil() {
    }

    public static String getMessage(String key) {
        return getMessage(key, null);
    }

    public static String getMessage(String key, Object[] args) {
        if (key == null) {
            return null;
        }
        Locale locale = DefaultEnvUtil.getOssLocale();
        String text;
        try {
            text = ResourceBundle.getBundle(Settings.get("i18n.bundle", "i18n/messages"), locale,
                MessageUtil.class.getClassLoader(),
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT)).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
        return args == null || args.length == 0 ? text : new MessageFormat(text, locale).format(args);
    }
}
