/*
 * JSON envelope that places a ChallengeRequest under the key
 * "tpm20-challenge-response-attestation". This is the same name ChallengeRequest uses as its XML
 * root element, so both formats share one outer name.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;

public class QuoteReqDto {

    @SerializedName("tpm20-challenge-response-attestation")
    private ChallengeRequest challengeRequest;

    public ChallengeRequest getChallengeRequest() {
        return challengeRequest;
    }

    public void setChallengeRequest(ChallengeRequest challengeRequest) {
        this.challengeRequest = challengeRequest;
    }

}
