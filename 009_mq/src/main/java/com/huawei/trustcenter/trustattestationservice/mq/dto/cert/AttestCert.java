/*
 * Holds the CertRes list that Gson reads from and writes to the JSON key attestation-certificate;
 * Lombok adds getters and setters.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class AttestCert {
    /**
     * 证书列表
     */
    @SerializedName("attestation-certificate")
    private List<CertRes> attestationCertificate;

}
