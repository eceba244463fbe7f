package com.huawei.cloudsop.trustwebsite.utils.constant;

/**
 * error codes
 *
 **/
public final class ErrorCodeConstants {

    // code ok
    public static final String OK = "0";

    // request parameter is null code
    public static final String PARA_IS_NULL = "para.is.null";

    // device name is duplicate
    public static final String DEVICENAME_IS_DUPLICATE = "devicename.is.duplicate";
    /**
     * Reported when a device name is missing, as opposed to DEVICENAME_IS_DUPLICATE above.
     */
    public static final String DEVICE_NAME_IS_NULL = "device.name.is.null";

    // time format error
    public static final String TIME_FORMAT_INVALID = "time.format.invalid";

    /**
     * Generic key for failures that have no more specific code.
     */
    public static final String SYS_INTERNAL_ERR = "sys.internal.err";

    // log detail
    public static final String DATA_DETAIL = "operate.log.detail";

    /**
     * Goes with DATA_DETAIL for the total entry of an operation log detail.
     */
    public static final String DATA_DETAIL_TOTAL = "operate.log.detail.total";
    /**
     * The certificate chain failed signature validation.
     */
    public static final String CERT_CHAIN_VALIDATE_FAIL = "cert.chain.validate.sign.fail";

    /**
     * certificate file number error, one file is allowed
     */
    public static final String CERT_FILE_NUM_ERROR_ONE = "cert.file.num.is.error.one";
    /**
     * certificate file number error, two files are allowed
     */
    public static final String CERT_FILE_NUM_ERROR_TWO = "cert.file.num.is.error.two";
    /**
     * certificate file number error, five files are allowed
     */
    public static final String CERT_FILE_NUM_ERROR_FIVE = "cert.file.num.is.error.five";

    /**
     * ParameterValidatorErrorHandler sends this when a validator reports only the parameter name
     * instead of a specific error key.
     */
    public static final String PARA_ILLEGAL = "para.illegal";
    /**
     * password is null
     */
    public static final String PASS_IS_NULL = "pass.is.null";

    public static final String KEYPASS_ILLEGAL = "keypass.illegal";

    /**
     * The certificate's signature algorithm is rejected as unsafe.
     */
    public static final String CERT_SIGNATURE_IS_UNSAFE = "cert.signature.algorithm.is.unsafe";

    /**
     * Only PEM-encoded v3 certificates are accepted.
     */
    public static final String CERT_SUPPORT_PEM_V3_ERROR = "cert.support.pem.v3";

    /**
     * A file must hold exactly one certificate.
     */
    public static final String FILE_INCLUDE_ONLY_ONE_CERT = "file.include.only.one.cert";

    public static final String IMPORT_FILE_NOT_CORRECTLY = "import.file.not.correctly";
    /**
     * certificate upload failed
     */
    public static final String CERT_UPLOAD_FAIL = "cert.upload.fail";
    /**
     * The certificate chain is not a trusted certificate chain
     */
    public static final String NOT_HUAWEI_TRUST_CERT_CHAINS = "not.huawei.trust.cert.chains";
    /**
     * The certificate is not a CA certificate
     */
    public static final String NOT_CA_CERT = "not.ca.cert";

    /**
     * The certificate subject check failed.
     */
    public static final String CHECK_SUBJECT_FAIL = "check.subject.fail";

    /**
     * The file is neither a certificate nor a private key
     */
    public static final String NOT_CERT_OR_PRIVATEKEY = "not.cert.or.privstekey";

    /**
     * private key is wrong
     */
    public static final String PRIVATEKEY_IS_WRONG = "privatekey.is.wrong";

    /**
     * password is wrong
     */
    public static final String KEYPASS_IS_WRONG = "keypass.is.wrong";

    /**
     * private key length is wrong
     */
    public static final String PRIVATEKEY_LENTH_WRONG = "privatekey.lenth.wrong";

    /**
     * The public key of the certificate file does not match the private key file
     */
    public static final String NOT_MATCH_CERT_PUBLIC = "not.match.cert.public";


    /**
     * A numeric code like OK, not a dotted message key.
     */
    public static final String FAILED_CODE = "500";


    /**
     * The message returned when the data access is abnormal
     */
    public static final String DATA_ACCESS_ERROR = "data access error";
    /**
     * Reading the configuration failed
     */
    public static final String READ_CONFIGURE_FAIL = "read.configure.error";

    /**
     * The trust certificate chain is empty
     */
    public static final String TRUST_CERT_CHAIN_IS_NULL = "trust.cert.chain.is.null";

    /**
     * The device does not exist
     */
    public static final String VERIFY_DEVICE_ID = "verify.device.id";

    /**
     * Holds constants only; no instances.
     */
    private ErrorCodeConstants() {
    }
}
