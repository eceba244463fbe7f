/*
 * Constants shared across the service: a size cap of 1024*1024*1024 = 1073741824 bytes, which
 * SFTPUtil checks before a download, a 255-character file name limit, and string error codes in
 * which "0" marks success and dotted keys name each kind of failure.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

/**
 * Holds only static constants; the private constructor keeps the class from being instantiated.
 */
public final class ErrorCode {
    /**
     * 质保文件最大文件
     */
    public static final Long MAX_TAR_SIZE = 1024*1024*1024L;

    /**
     * HOFS服务器文件最大命名长度
     */
    public static final int FILENAME_MAX_LENGTH = 255;

    /**
     * 正常返回时errorCode
     */
    public static final String OK = "0";

    /**
     * SFTP服务器下载文件失败
     */
    public static final String SFTP_DOWN_ERROR = "sftp.download.fail";

    /**
     * HOFS服务器下载文件失败
     */
    public static final String HOSF_DOWN_ERROR = "hosf.download.fail";

    /**
     * 解压文件失败
     */
    public static final String FILE_DECOMPRESSION_FAIL = "file.decompression.fail";

    /**
     * 发送消息给RHM失败
     */
    public static final String RHM_SEND_FAIL = "rhm.send.fail";

    /**
     * 请求RHM超时
     */
    public static final String REQUEST_TASK_TIME_OUT = "request.task.time.out";

    /**
     * 参数校验失败
     */
    public static final String PARAM_VERIFY_FAIL = "param.verify.fail";

    /**
     * tar包读取文件失败
     */
    public static final String TAR_FILE_ERROR = "fail.name.error";

    /**
     * 系统内部错误
     */
    public static final String SYS_INTERNAL_ERR = "sys.internal.err";
    /**
     * 私有化构造函数
     */
    private ErrorCode() {

    }
}
