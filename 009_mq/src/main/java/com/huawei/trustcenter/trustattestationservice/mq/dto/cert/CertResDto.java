/*
 * Top-level JSON object pairing an ne-id with an attestation-certificates object, which in turn
 * holds the CertRes list.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CertResDto {
    @SerializedName("ne-id")
    private String neId;

    @SerializedName("attestation-certificates")
    private AttestCert attestationCertificates;

}
