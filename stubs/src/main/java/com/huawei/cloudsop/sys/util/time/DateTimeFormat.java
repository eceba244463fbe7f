/*
 * Stand-in for the platform's time formatting: the user's display format of a request.
 */
package com.huawei.cloudsop.sys.util.time;

import javax.servlet.http.HttpServletRequest;

public class DateTimeFormat {
    public static DateTimeFormat fromHttpRequest(HttpServletRequest request) throws FormatException {
        return new DateTimeFormat();
    }

    public String formatUTC(long epochMillis) {
        return null;
    }
}
