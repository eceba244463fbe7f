/*
 * Pairs each key kind with a message key and a certificate alias, read back through the two
 * getters.
 */
package com.huawei.trustcenter.trustattestationservice.utils.constant;

public enum AkType {

    IAK("failed.to.verify.aik", "cert_ak_huawei"),

    LAK("failed.to.verify.skae", "cert_ak_customer"),

    EK("failed.to.verify.ek", "cert_ek");

    /**
     * Each value equals a FAILED_TO_VERIFY_* string in ErrorCodeConstants, and the IAK and EK
     * aliases equal HUAWEI_CERT and EK_CERT.
     */
    private String attestErrorMeg;

    private String name;

    AkType(String attestErrorMeg, String name) {
        this.attestErrorMeg = attestErrorMeg;
        this.name = name;
    }

    public String getAttestErrorMeg() {
        return attestErrorMeg;
    }

    public String getName() {
        return name;
    }
}
