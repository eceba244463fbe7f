package com.huawei.trustcenter.trustattestationservice.object.constant;

/**
 * The three lowercase trust state strings. Their exact spelling matters wherever they are compared
 * or returned.
 */
public class OpenStackHostTrustStateConstant {
    /**
     * trust state for trusted
     */
    public static final String TRUSTED_STATE = "trusted";

    /**
     * trust state for untrusted
     */
    public static final String UNTRUSTED_STATE = "untrusted";

    /**
     * trust state for unknown
     */
    public static final String UNKNOWN_STATE = "unknown";

    // 工具类不能有public或隐式的default构造方法
    private OpenStackHostTrustStateConstant() {
    }
}
