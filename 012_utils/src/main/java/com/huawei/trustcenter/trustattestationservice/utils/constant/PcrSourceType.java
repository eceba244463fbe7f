/*
 * Declares two plain constants with no fields, ordinals 0 and 1.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

public enum PcrSourceType {
    HUAWEI_PUBLISH,

    SNAPSHOT
}
