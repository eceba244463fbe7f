/*
 * Lifecycle states that a stored baseline record can be marked with.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.model;

/**
 * baseline状态
 *
 */
public enum BaselineStatus {
    SUCCESS,

    LOAD_ING,

    DELETE_ING
}
