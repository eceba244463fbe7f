package com.huawei.cloudsop.trustwebsite.utils.validate;

import com.huawei.cloudsop.trustwebsite.utils.constant.ErrorCodeConstants;
import com.huawei.cloudsop.trustwebsite.utils.exception.ValidatorException;

public class TimeValidator {

    /**
     * Validates the start time and end time
     *
     * @param startTime start time
     * @param endTime   end time
     * @return void
     **/
    public static void checkStartTimeAndEndTime(Long startTime, Long endTime) throws ValidatorException {
        String invalidTimeCode = ErrorCodeConstants.TIME_FORMAT_INVALID;
        checkStartAndEndTime(startTime, endTime, invalidTimeCode);
    }

    /**
     * Validates the start time and end time.
     *
     * @param start           Start time
     * @param end             End time
     * @param invalidTimeCode Time invalid code
     * @return void
     **/
    public static void checkStartAndEndTime(Long start, Long end, String invalidTimeCode) throws ValidatorException {
        // Both null means no time range is given, which is accepted.
        if (start == null && end == null) {
            return;
        }
        // Exactly one bound given is rejected.
        if (start == null || end == null) {
            throw new ValidatorException(invalidTimeCode);
        } else {
            // Unboxed values are compared, and start equal to end is allowed.
            if (start > end) {
                throw new ValidatorException(invalidTimeCode);
            }
        }
    }
}
