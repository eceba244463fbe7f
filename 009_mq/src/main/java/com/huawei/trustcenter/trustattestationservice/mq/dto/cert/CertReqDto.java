/*
 * Top-level JSON object whose only member, basic-trust-establishment, holds a
 * BasicTrustEstablishment for Gson to map.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CertReqDto {
    @SerializedName("basic-trust-establishment")
    private BasicTrustEstablishment basicTrustEstablishment;
}
