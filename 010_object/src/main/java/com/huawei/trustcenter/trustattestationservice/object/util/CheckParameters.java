/*
 * Static validators for request parameters: paired time bounds given as text or epoch values,
 * paging values and asset names. Each throws ValidatorException with a given or fixed message key
 * when a rule is broken, and returns normally otherwise.
 */
package com.huawei.trustcenter.trustattestationservice.object.util;

import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * 校验工具类
 *
 */
public class CheckParameters {

    /**
     * 开始时间，结束时间校验
     */
    public static void checkStartAndEndTime(final String start, final String end, final String invalidTimeCode)
            throws ValidatorException {
        // Both bounds null, or both empty strings, means no time filter. A null paired with an
        // empty string is rejected by the branch below.
        if (start == null && end == null) {
            return;
        }
        if ("".equals(start) && "".equals(end)) {
            return;
        } else if (start == null || end == null || "".equals(start) || "".equals(end)) {
            throw new ValidatorException(invalidTimeCode);
        }
        long startDate;
        long endDate;
        try {
            // Both strings must fit the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
            // Equal start and end pass, and only a start later than the end fails.
            startDate = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").parse(start).getTime();
            endDate = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").parse(end).getTime();
        } catch (ParseException e) {
            throw new ValidatorException(invalidTimeCode);
        }
        if (startDate > endDate) {
            throw new ValidatorException(invalidTimeCode);
        }
    }

    /**
     * 开始时间，结束时间校验
     */
    public static void checkStartTimeAndEndTime(final Long start, final Long end, final String invalidTimeCode)
            throws ValidatorException {
        // The same rule applies to epoch values: both null passes, exactly one null fails, and
        // start equal to end is accepted.
        if (start == null && end == null) {
            return;
        }
        if (start != null && end != null) {
            if (start > end) {
                throw new ValidatorException(invalidTimeCode);
            }
        } else {
            throw new ValidatorException(invalidTimeCode);
        }
    }

    /**
     * 对分页进行校验
     *
     * @param pageSize 每页大小
     * @param pageIndex 页码
     * @throws ValidatorException 分页参数非法
     */
    public static void checkPageSizeAndPageIndex(Integer pageSize, Integer pageIndex) throws ValidatorException {
        // Both null means no paging. Otherwise both are required, pageSize must be 1 to 100 and
        // pageIndex at least 0. Size is checked first, so size 0 with index -1 reports
        // page.size.invalid.
        if (pageSize == null && pageIndex == null) {
            return;
        }
        if (pageSize != null && pageIndex != null) {
            if (pageSize <= 0 || pageSize > 100) {
                throw new ValidatorException("page.size.invalid");
            } else if (pageIndex < 0) {
                throw new ValidatorException("page.index.invalid");
            }
        } else {
            throw new ValidatorException("page.format.invalid");
        }
    }

    /**
     * 对资产名称进行校验
     */
    public static void checkObjectName(String objectName, String invalidName) throws ValidatorException {
        // Accepts one or more characters, none of which is ? : > < * / backslash | " or a newline.
        // matches() needs the whole name to fit, so an empty name fails, and two spaces in a row
        // also fail. A null name throws NullPointerException from the matcher.
        String strRegex = "[^?:><*/\\\\|\"\\n]+";
        Pattern pattern = Pattern.compile(strRegex);
        Matcher matcher = pattern.matcher(objectName);
        if (!matcher.matches() || objectName.contains("  ")) {
            throw new ValidatorException(invalidName);
        }
    }

}
