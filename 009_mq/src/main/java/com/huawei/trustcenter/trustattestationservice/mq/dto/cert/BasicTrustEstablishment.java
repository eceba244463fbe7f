/*
 * Describes one basic-trust-establishment element that can travel as XML through JAXB or as JSON
 * through Gson, carrying a nonce and a nested challenge certificate list. JAXB uses field access
 * here, so the annotations on the fields, not on the Lombok accessors, decide the element and
 * attribute names, and xmlns is written as an attribute.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@Getter
@Setter
@XmlRootElement(name = "basic-trust-establishment")
@XmlAccessorType(XmlAccessType.FIELD)
public class BasicTrustEstablishment {
    /**
     * 命名空间
     */
    @XmlAttribute(name = "xmlns")
    @SerializedName("@xmlns")
    private String xmlns;

    /**
     * 随机数
     */
    @XmlElement(name = "nonce-value")
    @SerializedName("nonce-value")
    private String nonceValue;

    /**
     * 证书列表标签
     */
    @XmlElement(name = "challenge-certs")
    @SerializedName("challenge-certs")
    private ChallengeCert challengeCerts;

}
