package com.huawei.cloudsop.trustwebsite.utils.constant;

/**
 * Trust state. OTHERABNORMAL covers any state that is neither trusted nor untrusted.
 */
public enum TrustType {
    /**
     * trust
     */
    TRUSTED,
    /**
     * un-trust
     */
    UNTRUSTED,
    /**
     * other abnormal state
     */
    OTHERABNORMAL

}
