/*
 * Models the challenge-response attestation request both as the XML root element
 * "tpm20-challenge-response-attestation" and as JSON under matching names. It carries a namespace,
 * a nonce, and a ChallengeObject that holds the per-node QuoteReq entries. QuoteReqDto wraps it
 * for the JSON form.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tpm20-challenge-response-attestation")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class ChallengeRequest {

    @XmlAttribute(name = "xmlns")
    @SerializedName("@xmlns")
    private String xmlns;

    @XmlElement(name = "nonce-value")
    @SerializedName("nonce-value")
    private String nonceValue;

    @XmlElement(name = "challenge-objects")
    @SerializedName("challenge-objects")
    private ChallengeObject challengeObjects;

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public String getNonceValue() {
        return nonceValue;
    }

    public void setNonceValue(String nonceValue) {
        this.nonceValue = nonceValue;
    }

    public ChallengeObject getChallengeObjects() {
        return challengeObjects;
    }

    public void setChallengeObjects(ChallengeObject challengeObjects) {
        this.challengeObjects = challengeObjects;
    }

}
