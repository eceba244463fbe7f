/*
 * Declares three plain constants, with ordinals 0 to 2 in this order.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

public enum NmsEnum {

    MAE,

    NCE,

    MAE_CN;

}
