package com.huawei.trustcenter.trustattestationservice.object.dto.sml;

/**
 * c项比对结果
 */
public enum Integrity {
    /** c项的值不可信 */
    UN_KNOWN,

    /** c项的值被篡改 */
    FORGED,

    /** c项的值未被篡改 */
    UN_FORGED
}
