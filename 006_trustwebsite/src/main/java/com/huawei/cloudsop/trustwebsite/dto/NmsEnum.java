/*
 * Lists the three values an NmsTypeDto can report in its nmsType field.
 */
package com.huawei.cloudsop.trustwebsite.dto;

public enum NmsEnum {
    MAE,
    NCE,
    MAE_CN;
}
