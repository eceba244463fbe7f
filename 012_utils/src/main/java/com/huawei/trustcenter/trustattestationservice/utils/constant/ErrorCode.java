/*
 * Defines result codes, each formed as RA- plus five digits. The first two digits group them: 00,
 * 02, 05, 06 and 07. Among these, 05 has the most entries, split into 050xx, 051xx and 052xx.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

/**
 * Unlike AMSConstants, this class keeps a public default constructor. NOT_SUPPORT_CHANLLENGE has
 * the same name as a field in ErrorCodeConstants but holds a different value, so always qualify it
 * with the class.
 */
public class ErrorCode {
    /**
     * SYS_INTERNAL_ERROR
     */
    public static final String SYS_INTERNAL_ERROR = "RA-00001";

    /**
     * NOT_FIND_BASELINE
     */
    public static final String NOT_FIND_BASELINE = "RA-02001";

    /**
     * ATTESTATION_REPORT_NULL
     */
    public static final String ATTESTATION_REPORT_NULL = "RA-05001";

    /**
     * GET_DATE_FAIL
     */
    public static final String GET_DATE_FAIL = "RA-05002";

    /**
     * FAIL_VERIFY_EK
     */
    public static final String FAIL_VERIFY_EK = "RA-05101";

    /**
     * FAIL_VERIFY_PCR
     */
    public static final String FAIL_VERIFY_PCR = "RA-05102";

    /**
     * FAIL_VERIFY_DATA
     */
    public static final String FAIL_VERIFY_DATA = "RA-05103";

    /**
     * BASE_AND_MEASURE_IS_NOT_SAME
     */
    public static final String BASE_AND_MEASURE_IS_NOT_SAME = "RA-05104";

    /**
     * CHALLENGE_SUCCESS
     */
    public static final String CHALLENGE_SUCCESS = "RA-05201";

    /**
     * NET_CONNECTION_FAIL
     */
    public static final String NET_CONNECTION_FAIL = "RA-06001";

    /**
     * FAIL_APPLY_CERT
     */
    public static final String FAIL_APPLY_CERT = "RA-07001";

    /**
     * DEVICE_INTERNAL_ERROR
     */
    public static final String DEVICE_INTERNAL_ERROR = "RA-07002";

    /**
     * NOT_SUPPORT_CHANLLENGE
     */
    public static final String NOT_SUPPORT_CHANLLENGE = "RA-05005";
}
