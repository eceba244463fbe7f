/*
 * Wraps the repeated challenge-cert entries inside challenge-certs; with field access, JAXB writes
 * one challenge-cert element per list item, while Gson writes them as one JSON array under that
 * key.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
public class ChallengeCert {
    @XmlElement(name = "challenge-cert")
    @SerializedName("challenge-cert")
    private List<CertReq> challengeCert;

}
