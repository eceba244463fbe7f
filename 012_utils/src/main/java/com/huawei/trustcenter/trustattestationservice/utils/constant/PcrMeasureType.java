/*
 * Declares two plain constants, FILE then PCR, without fields or methods.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

public enum PcrMeasureType {
    FILE,

    PCR
}
