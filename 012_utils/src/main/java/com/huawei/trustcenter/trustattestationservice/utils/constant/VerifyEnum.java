/*
 * Declares three plain constants, AUTO, MANUAL and BASELINE, ordinals 0 to 2.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

public enum VerifyEnum {
    AUTO,

    MANUAL,

    BASELINE;
}
