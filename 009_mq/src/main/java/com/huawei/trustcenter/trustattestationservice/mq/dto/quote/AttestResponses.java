/*
 * Holds the list of per-node quote results under the JSON key "tpm20-attestation-response".
 * QuoteResDto reaches this list through its "tpm20-attestation-responses" key.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttestResponses {

    @SerializedName("tpm20-attestation-response")
    private List<QuoteRes> tpm20AttestationResponse;

    public List<QuoteRes> getTpm20AttestationResponse() {
        return tpm20AttestationResponse;
    }

    public void setTpm20AttestationResponse(List<QuoteRes> tpm20AttestationResponse) {
        this.tpm20AttestationResponse = tpm20AttestationResponse;
    }

}
