package com.huawei.trustcenter.trustattestationservice.utils.constant;

/**
 * Holds limits, regexes and codes used across the service; the private constructor keeps the class
 * from being instantiated. PCR0 to PCR23 cover the 24 indexes counted by MAX_PCR_INFO, so a valid
 * index is 0 through 23. The barcode, product, BIOS version and file type patterns must end in a
 * letter or digit, so each rejects an empty string. BIOS_VENDOR_REXP and DEVICE_STRING_REXP have
 * no such ending and accept one. The lookaheads forbid a leading space, underscore or hyphen, and
 * also a leading dot where dots are allowed. For example, "_ab" fails PRODUCT_INFO_REXP while "a
 * b-1" passes it. SHA256_HASH_REXP takes exactly 64 hex digits (64 × 4 = 256 bits) and
 * SHA1_HASH_REXP takes 40 (160 bits); both accept upper or lower case. PCR status values are the
 * strings "0", "1" and "2", so compare them with equals, not as numbers. TAR_GZ_FILE_SUFFIX also
 * ends with GZ_FILE_SUFFIX, so test the longer suffix first.
 */
public final class AMSConstants {
    /** Constant definition, non-instancing classes */
    private AMSConstants() {
    }

    /** HTTP status OK */
    public static final int HTTP_STATUS_OK = 200;

    /** Combine PCR up to 16 names */
    public static final int MAX_PCR_COMBINATION = 16;

    /** Paging query, return a maximum of 100 pieces of data at a time */
    public static final int MAX_PAGE_SIZE = 100;

    /** Maximum device port */
    public static final int DEVICE_PORT_MAX = 65535;

    /** Default device port */
    public static final int DEVICE_DEFAULT_PORT = 12443;

    /** PcrInfo Max */
    public static final int MAX_PCR_INFO = 24;

    /** Used to check the baseline's barcode with regular expression rules */
    public static final String BOARD_BARCODE_REXP = "^[A-Za-z0-9]*[A-Za-z0-9]$";

    /** PCR 0 */
    public static final int PCR0 = 0;

    /** PCR 1 */
    public static final int PCR1 = 1;

    /** PCR 2 */
    public static final int PCR2 = 2;

    /** PCR 3 */
    public static final int PCR3 = 3;

    /** PCR 4 */
    public static final int PCR4 = 4;

    /** PCR 5 */
    public static final int PCR5 = 5;

    /** PCR 6 */
    public static final int PCR6 = 6;

    /** PCR 7 */
    public static final int PCR7 = 7;

    /** PCR 8 */
    public static final int PCR8 = 8;

    /** PCR 9 */
    public static final int PCR9 = 9;

    /** PCR 10 */
    public static final int PCR10 = 10;

    /** PCR 11 */
    public static final int PCR11 = 11;

    /** PCR 12 */
    public static final int PCR12 = 12;

    /** PCR 13 */
    public static final int PCR13 = 13;

    /** PCR 14 */
    public static final int PCR14 = 14;

    /** PCR 15 */
    public static final int PCR15 = 15;

    /** PCR 16 */
    public static final int PCR16 = 16;

    /** PCR 17 */
    public static final int PCR17 = 17;

    /** PCR 18 */
    public static final int PCR18 = 18;

    /** PCR 19 */
    public static final int PCR19 = 19;

    /** PCR 20 */
    public static final int PCR20 = 20;

    /** PCR 21 */
    public static final int PCR21 = 21;

    /** PCR 22 */
    public static final int PCR22 = 22;

    /** PCR 23 */
    public static final int PCR23 = 23;

    /** The maximum length of the baseline name */
    public static final int BASELINE_NAME_MAXLEN = 128;

    /** BASELINE_TYPE_MAXLEN */
    public static final int BASELINE_TYPE_MAXLEN = 32;

    /** BASELINE_VERSION_MAXLENG */
    public static final int BASELINE_VERSION_MAXLENG = 64;

    /** BASELINE_MAX_LENGTH */
    public static final int BASELINE_MAX_LENGTH = 255;

    /** Default baseline length */
    public static final int BASELINE_DEFAULT_LENGTH = 256;

    /** Number of entries displayed by default on a data query page */
    public static final int DEFAULT_PAGESIZE = 10;

    /** SQL Fuzzy Query Symbol */
    public static final String SQL_LIKE = "%";

    /** The pcr status is unknown: PCR_STATUS_UN_KNOWN */
    public static final String PCR_STATUS_UN_KNOWN = "0";

    /** The pcr status is untrusted: PCR_STATUS_UN_TRUST */
    public static final String PCR_STATUS_UN_TRUST = "1";

    /** The pcr status is trusted: PCR_STATUS_TRUST */
    public static final String PCR_STATUS_TRUST = "2";

    /** Host device: HOST_DEVICE_TRUE */
    public static final int HOST_DEVICE_TRUE = 1;

    /** Net device: NET_DEVICE_TRUE */
    public static final int NET_DEVICE_TRUE = 2;

    /** product info regular expression */
    public static final String PRODUCT_INFO_REXP = "^(?!\\u0020)(?!_)(?!-)[A-Za-z0-9\\-"
            + "\\_\\u0020]*[A-Za-z0-9]$";

    /** bios version regular expression */
    public static final String BIOS_VERSION_REXP = "^(?!\\u0020)(?!_)(?!-)(?!\\.)[A-Za-z0-9\\-"
            + "\\_\\.\\u0020]*[A-Za-z0-9]$";

    /** bios vendor regular expression */
    public static final String BIOS_VENDOR_REXP = "^(?!\\u0020)(?!_)(?!-)(?!\\.)[A-Za-z0-9\\-"
            + "\\_\\.\\u0020]*$";

    /** file type regular express */
    public static final String FILE_TYPE_REXP = "^[A-Za-z0-9\\-\\_]*[A-Za-z0-9]$";

    /** Check the regular expressions of the equipment attributes */
    public static final String DEVICE_STRING_REXP = "^[a-zA-Z0-9- _.]{0,255}$";

    /** Import baseline: Check the file name with regular expression */
    public static final String SML_FILE_NAME_REXP = "^[^\\s]{1,255}$";

    /** SHA256 HASH Rules: the hexadecimal 256 bits */
    public static final String SHA256_HASH_REXP = "^[a-fA-F0-9]{64}$";

    /** SHA1 HASH Rules: the hexadecimal 160 bits */
    public static final String SHA1_HASH_REXP = "^[a-fA-F0-9]{40}$";

    /** separator: , */
    public static final String SEPARATOR_COMMA = ",";

    /** Parameter value: SHA256 */
    public static final int SHA256 = 11;

    /** Audit Service Name: TrustAttestationService */
    public static final String SERVICE_NAME = "TrustAttestationService";

    /** Attest max count */
    public static final int ATTEST_MAX_COUNT = 3;

    /** Huawei cert alias */
    public static final String HUAWEI_CERT = "cert_ak_huawei";

    /** Ek cert alias */
    public static final String EK_CERT = "cert_ek";

    /** Baseline cert alias */
    public static final String BASELINE_CERT = "cert_signature_baseline";

    /** TAR GZ file */
    public static final String TAR_GZ_FILE_SUFFIX = ".tar.gz";

    /** TAR file */
    public static final String TAR_FILE_SUFFIX = ".tar";

    /** GZ file */
    public static final String GZ_FILE_SUFFIX = ".gz";

    /** Batch size */
    public static final int BATCH_SIZE = 100;
}
