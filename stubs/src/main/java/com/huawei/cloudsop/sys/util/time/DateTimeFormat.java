/*
 * Stand-in for the platform's time formatting: the user's display format, from the request's cookies
 * "timeZone" (a zone id such as Asia/Shanghai or +08:00; default the JVM's zone) and "dateFormat" (a
 * java.time pattern; default yyyy-MM-dd HH:mm:ss), both URL-encoded.
 */
package com.huawei.cloudsop.sys.util.time;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class DateTimeFormat {
    private static final String TIME_ZONE_COOKIE = "timeZone";

    private static final String DATE_FORMAT_COOKIE = "dateFormat";

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final DateTimeFormatter formatter;

    private DateTimeFormat(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public static DateTimeFormat fromHttpRequest(HttpServletRequest request) throws FormatException {
        String zone = null;
        String pattern = null;
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (TIME_ZONE_COOKIE.equals(cookie.getName())) {
                    zone = decode(cookie.getValue());
                } else if (DATE_FORMAT_COOKIE.equals(cookie.getName())) {
                    pattern = decode(cookie.getValue());
                }
            }
        }
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern == null ? DEFAULT_PATTERN : pattern)
                .withZone(zone == null ? ZoneId.systemDefault() : ZoneId.of(zone));
            formatter.format(Instant.EPOCH);
            return new DateTimeFormat(formatter);
        } catch (DateTimeException | IllegalArgumentException e) {
            throw new FormatException("bad time zone " + zone + " or date format " + pattern + ": " + e.getMessage());
        }
    }

    private static String decode(String value) throws FormatException {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new FormatException("bad cookie value " + value);
        }
    }

    public String formatUTC(long epochMillis) {
        return formatter.format(Instant.ofEpochMilli(epochMillis));
    }
}
