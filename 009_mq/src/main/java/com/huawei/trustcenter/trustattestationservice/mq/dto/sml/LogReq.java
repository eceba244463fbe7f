/*
 * Describes one node's log selector in a retrieval request: the last index number, how many
 * entries to return, and which PCR lists to cover, on top of NodeInfo's contents. LogSelectors
 * holds a list of these, and JAXB and Gson both map each field under the same hyphenated name.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrLists;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(value = XmlAccessType.FIELD)
public class LogReq extends NodeInfo {

    /**
     * This is a boxed Integer, so leaving it unset omits the element or key on output rather than
     * sending 0. The same applies to logEntryQuantity.
     */
    @XmlElement(name = "last-index-number")
    @SerializedName("last-index-number")
    private Integer lastIndexNumber;

    @XmlElement(name = "log-entry-quantity")
    @SerializedName("log-entry-quantity")
    private Integer logEntryQuantity;

    @XmlElement(name = "pcr-lists")
    @SerializedName("pcr-lists")
    private PcrLists pcrLists;

    public Integer getLastIndexNumber() {
        return lastIndexNumber;
    }

    public void setLastIndexNumber(Integer lastIndexNumber) {
        this.lastIndexNumber = lastIndexNumber;
    }

    public Integer getLogEntryQuantity() {
        return logEntryQuantity;
    }

    public void setLogEntryQuantity(Integer logEntryQuantity) {
        this.logEntryQuantity = logEntryQuantity;
    }

    public PcrLists getPcrLists() {
        return pcrLists;
    }

    public void setPcrLists(PcrLists pcrLists) {
        this.pcrLists = pcrLists;
    }

}
