package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.cloudsop.sys.util.time.DateTimeFormat;
import com.huawei.cloudsop.sys.util.time.FormatException;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateFormat {
    private static final Logger LOGGER = LoggerFactory.getLogger(DateFormat.class);

    /**
     * Held per thread and set only by init. It stays null until an init succeeds on the thread,
     * and a failed init clears it.
     */
    private static final ThreadLocal<DateTimeFormat> format = new ThreadLocal<>();

    /**
     * init format acocrding to http servlet request.
     *
     * @param request http servlet request
     */
    public static void init(HttpServletRequest request) {
        // A null request or one without cookies clears the current thread's format and only logs
        // a warning.
        format.remove();
        if (request != null && request.getCookies() != null) {
            try {
                format.set(DateTimeFormat.fromHttpRequest(request));
            } catch (FormatException e) {
                LOGGER.error("Initializing the DateTimeFormat failed due to : {}", e.getMessage());
            }

            return;
        }

        LOGGER.warn("Initializing DateTimeFormat failed due to the http servlet request is null or cookie is null");
    }

    /**
     * get formatted date time.
     *
     * @param date the date time needed to be formatted
     * @return the formatted date as string value
     */
    public static String format(long date) {
        DateTimeFormat current = format.get();
        if (current == null) {
            LOGGER.warn("The datetime format is null, can not form the date which the CloudSOP required.");
        }

        // Without a format from init, this falls back to the JVM default time zone with pattern
        // "yyyy-MM-dd HH:mm:ss". Otherwise it uses formatUTC of the request-derived format.
        return current == null
                ? DateUtil.formatDateLocale(new Date(date))
                : current.formatUTC(date);
    }
}
