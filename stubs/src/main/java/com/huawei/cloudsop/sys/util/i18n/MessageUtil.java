/*
 * Stand-in for the platform's i18n messages: the text of a key in the message files of the setting i18n.bundle
 * (default "i18n/messages": every i18n/messages.properties on the class path, then those of the language and of
 * the locale of DefaultEnvUtil.getOssLocale()), with {0}, {1}... filled in by MessageFormat. A key that no file
 * holds gives the key itself.
 */
package com.huawei.cloudsop.sys.util.i18n;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import standin.Settings;

public final class MessageUtil {
    private static final Map<String, Properties> MESSAGES = new ConcurrentHashMap<>();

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
        String base = Settings.get("i18n.bundle", "i18n/messages");
        String text = MESSAGES.computeIfAbsent(base + "_" + locale, name -> load(base, locale)).getProperty(key);
        if (text == null) {
            return key;
        }
        return args == null || args.length == 0 ? text : new MessageFormat(text, locale).format(args);
    }

    private static Properties load(String base, Locale locale) {
        Properties messages = new Properties();
        try {
            for (String name : new String[] {base, base + "_" + locale.getLanguage(), base + "_" + locale}) {
                Enumeration<URL> files = MessageUtil.class.getClassLoader().getResources(name + ".properties");
                while (files.hasMoreElements()) {
                    try (Reader reader = new InputStreamReader(files.nextElement().openStream(),
                        StandardCharsets.UTF_8)) {
                        messages.load(reader);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return messages;
    }
}
