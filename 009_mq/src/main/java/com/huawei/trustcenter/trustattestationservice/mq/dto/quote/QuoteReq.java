/*
 * Describes one node's quote request: the PCR lists to quote and a public key identifier, on top
 * of whatever NodeInfo contributes. It appears as an entry of ChallengeObject and is mapped for
 * both XML and JSON under the same hyphenated names.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrLists;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(value = XmlAccessType.FIELD)
public class QuoteReq extends NodeInfo {

    /**
     * The Java field is named pcrList but maps to "pcr-lists" in both formats. Renaming the field
     * leaves the wire name unchanged.
     */
    @XmlElement(name = "pcr-lists")
    @SerializedName("pcr-lists")
    private PcrLists pcrList;

    @XmlElement(name = "pub-key-id")
    @SerializedName("pub-key-id")
    private String pubKeyId;

    public String getPubKeyId() {
        return pubKeyId;
    }

    public void setPubKeyId(String pubKeyId) {
        this.pubKeyId = pubKeyId;
    }

    public PcrLists getPcrList() {
        return pcrList;
    }

    public void setPcrList(PcrLists pcrList) {
        this.pcrList = pcrList;
    }

}
