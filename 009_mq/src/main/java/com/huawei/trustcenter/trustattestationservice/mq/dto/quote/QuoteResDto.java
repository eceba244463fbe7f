/*
 * Top-level JSON form of a quote response, pairing a neId with the AttestResponses block.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;

public class QuoteResDto {

    private String neId;

    @SerializedName("tpm20-attestation-responses")
    private AttestResponses attestResponses;

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public AttestResponses getAttestResponses() {
        return attestResponses;
    }

    public void setAttestResponses(AttestResponses attestResponses) {
        this.attestResponses = attestResponses;
    }

}
