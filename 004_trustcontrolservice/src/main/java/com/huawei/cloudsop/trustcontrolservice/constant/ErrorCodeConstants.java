/*
 * Shared string constants for error reporting. They fall into dotted message keys such as
 * "proxy.task.fail", "RA-" prefixed codes, four-digit proxy codes, five-digit SDK codes and
 * upper-case SDK return values. Callers reference the fields statically, and the class holds no
 * state.
 */
package com.huawei.cloudsop.trustcontrolservice.constant;

public final class ErrorCodeConstants {
    // 消息处理错误码
    public static final String RESPONE_IS_NULL = "response.is.null";

    public static final String COMMUNICATE_ERROR = "communicate.error";

    public static final String ATTEST_TASK_FAIL = "attest.task.fail";

    public static final String QUERY_TASK_FAIL = "attest.task.fail";

    public static final String SUCCESS = "success";

    public static final String PROXY_CONNECT_FAIL = "proxy.connect.fail";

    public static final String PROXY_SYSTEM_ERROR = "proxy.system.error";

    public static final String PROXY_TASK_NOT_EXIST = "proxy.task.not.exist";

    public static final String PROXY_REMOTE_ATTEST_FAIL = "proxy.remote.attest.fail";

    public static final String PROXY_ATTEST_UPLOAD_PATH_NOT_EXIST = "proxy.attest.upload.path.not.exist";

    public static final String PROXY_EXPORT_FILE_ERROR = "proxy.export.file.error";

    public static final String PROXY_TASK_FAIL = "proxy.task.fail";

    // 任务过期
    public static final String PROXY_TASK_EXPIRED = "proxy.task.expired";

    public static final String SYS_INTERNAL_ERR = "sys.internal.err";

    // errorCode
    public static final String SYS_INTERNAL_ERR_CODE = "RA-00001";

    /**
     * Both "RA-" codes join a fixed prefix to five digits, a different format from the bare
     * four-digit codes below.
     */
    public static final String PROXY_ERROR_CODE = "RA-06001";

    /**
     * Codes 0001 to 0006 share name stems with the PROXY_ dotted keys above; for example,
     * PROXY_TASK_NOT_EXIST_CODE "0002" sits beside PROXY_TASK_NOT_EXIST.
     */
    public static final String PROXY_SYSTEM_ERROR_CODE = "0001";

    public static final String PROXY_TASK_NOT_EXIST_CODE = "0002";

    public static final String PROXY_REMOTE_ATTEST_FAIL_CODE = "0003";

    public static final String PROXY_SYSTEM_BUSY_CODE = "0004";

    public static final String PROXY_ATTEST_UPLOAD_PATH_NOT_EXIST_CODE = "0005";

    public static final String PROXY_EXPORT_FILE_ERROR_CODE = "0006";

    // SDK内部错误码
    public static final String MED_ILLEGAL_PARAM_CODE = "10001";

    public static final String MED_NE_RETURN_FAIL_CODE = "10002";

    public static final String MED_SYSTEM_INNER_ERROR_CODE = "10003";

    /**
     * These MED_ dotted keys share name stems with the codes 10001 to 10003 above; for example,
     * MED_NE_RETURN_FAIL sits beside "10002".
     */
    public static final String MED_ILLEGAL_PARAM = "med.illeagl.param";

    public static final String MED_NE_RETURN_FAIL = "med.ne.return.fail";

    public static final String MED_SYSTEM_INNER_ERROR = "med.system.inner.error";

    // SDK错误返回码
    public static final String PROXY_INNER_ERROR = "INNER_ERROR";

    /**
     * Upper-case values with underscores, unlike the dotted lower-case keys elsewhere in this
     * class.
     */
    public static final String PROXY_INVALID_PARAM = "INVALID_PARAM";

    // 数据访问错误
    public static final String DATA_ACCESS_ERROR="data access error";
}
