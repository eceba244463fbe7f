/*
 * A closed set of three values, one of which is carried by NmsTypeInfo.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

public enum NmsEnum {
    MAE,NCE,MAE_CN;
}
