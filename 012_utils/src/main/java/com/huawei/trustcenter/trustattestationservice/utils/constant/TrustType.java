/*
 * Three trust outcomes: other abnormal, untrusted and trusted, ordinals 0 to 2.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

public enum TrustType {
    // 其他异常
    OTHERABNORMAL,

    // 不可信
    UNTRUSTED,

    // 可信
    TRUSTED;

}
