/*
 * Wraps a list of Pcr selections under the pcr-list key for both JSON and XML.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class PcrLists {

    /**
     * With no wrapper annotation, JAXB writes one pcr-list element per list entry.
     */
    @XmlElement(name = "pcr-list")
    @SerializedName("pcr-list")
    private List<Pcr> pcrList;

    public List<Pcr> getPcrList() {
        return pcrList;
    }

    public void setPcrList(List<Pcr> pcrList) {
        this.pcrList = pcrList;
    }

}
