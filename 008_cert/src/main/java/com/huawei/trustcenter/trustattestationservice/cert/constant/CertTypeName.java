/*
 * Enumerates three certificate record kinds, each carrying a string equal to its own constant
 * name.
 */
package com.huawei.trustcenter.trustattestationservice.cert.constant;

public enum CertTypeName {
    /**
     * 密钥证书
     */
    KEY("KEY"),
    /**
     * 信任证书
     */
    TRUST("TRUST"),
    /**
     * 吊销列表
     */
    CRL("CRL");

    /**
     * Set once by the constructor from the literal given to each constant.
     */
    private String certType;

    CertTypeName(String strParam) {
        this.certType = strParam;
    }

}
