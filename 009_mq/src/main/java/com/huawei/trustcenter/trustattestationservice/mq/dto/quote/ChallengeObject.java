/*
 * Wraps the list of QuoteReq entries under the name "challenge-object" for both JAXB and Gson.
 * ChallengeRequest nests it under "challenge-objects".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(value = XmlAccessType.FIELD)
public class ChallengeObject {

    @XmlElement(name = "challenge-object")
    @SerializedName("challenge-object")
    private List<QuoteReq> challengeObject;

    public List<QuoteReq> getChallengeObject() {
        return challengeObject;
    }

    public void setChallengeObject(List<QuoteReq> challengeObject) {
        this.challengeObject = challengeObject;
    }

}
