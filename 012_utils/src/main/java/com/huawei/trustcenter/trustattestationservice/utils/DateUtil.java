package com.huawei.trustcenter.trustattestationservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * date util
 */
public final class DateUtil {
    private DateUtil() {

    }

    /**
     * get date from string.
     *
     * @param date data about the Date type
     * @return Date
     * @throws ParseException Date parsing exception
     */
    public static Date dateToLong(String date) throws ParseException {
        LocalDate localDate = LocalDate.now();
        // Today's date is prefixed, so the argument is only a time of day. For example, "08:30:00"
        // becomes today's date followed by 08:30:00.
        String string = localDate.toString() + " " + date;
        // A new SimpleDateFormat is built per call because SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        return format.parse(string);
    }

    /**
     * date plus few hours.
     *
     * @param date date need to operate with
     * @param hour hour need plus to date
     * @return date after operation
     */
    public static Date dateLatter(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative hour moves backwards. Calendar.add carries over day, month and year
        // boundaries.
        calendar.add(Calendar.HOUR, hour);
        return calendar.getTime();
    }

    /**
     * date subtract few hours.
     *
     * @param date date need to operate with
     * @param hour hour
     * @return date after operation
     */
    public static Date dateFormer(Date date, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The sign is flipped here, so a negative hour moves the date forward.
        calendar.add(Calendar.HOUR, -1 * hour);
        return calendar.getTime();
    }

    /**
     * get date from string.
     *
     * @param date data about the Date type
     * @return the timestamp of the next occurrence of the given time of day, or the current time if empty
     * @throws ParseException Date resolution error
     */
    public static long timerDateToLong(String date) throws ParseException {
        // A null or empty argument means "now".
        if (StringUtils.isEmpty(date)) {
            return new Date().getTime();
        }
        LocalDate localDate = LocalDate.now();
        String string = localDate.toString() + " " + date;
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(format.parse(string));
        Calendar calendarCurrent = Calendar.getInstance();
        // A time already passed today rolls over to the same time tomorrow. For example, at 10:00
        // an input of "08:00:00" yields 08:00 the next day. An equal time is not rolled.
        if (calendarDate.getTimeInMillis() < calendarCurrent.getTimeInMillis()) {
            calendarDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendarDate.getTimeInMillis();
    }

    /**
     * date subtract few days.
     *
     * @param day day
     * @return date after operation
     */
    public static Date formerDay(int day) {
        Calendar calendar = Calendar.getInstance();
        // Counted from the current instant, so the time of day is kept.
        calendar.add(Calendar.DAY_OF_MONTH, day * -1);
        return calendar.getTime();
    }

    /**
     * date plus few days.
     *
     * @param day day
     * @return date after operation
     */
    public static Date latterDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * string to date.
     *
     * @param dataStr date as string value
     * @return date
     * @throws ParseException Date resolution error
     */
    public static Date stringToData(String dataStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        return format.parse(dataStr);
    }

    /**
     * format date by system local.
     *
     * @param date date to format
     * @return formatted date string
     */
    public static String formatDateLocale(Date date) {
        // Formats in the JVM default time zone.
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return utcFormater.format(date);
    }
}
