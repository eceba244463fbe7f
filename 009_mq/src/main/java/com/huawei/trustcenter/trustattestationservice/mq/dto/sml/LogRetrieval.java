/*
 * Models a log retrieval request both as the XML root element "log-retrieval" and as JSON under
 * matching names. It carries a namespace attribute, the log type string, and LogSelectors, which
 * holds the per-node LogReq entries. LogReqDto wraps it for the JSON form.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "log-retrieval")
@XmlAccessorType(value = XmlAccessType.FIELD)
public class LogRetrieval {

    @XmlAttribute(name = "xmlns")
    @SerializedName("@xmlns")
    private String xmlns;

    @XmlElement(name = "log-selectors")
    @SerializedName("log-selectors")
    private LogSelectors logSelectors;

    @XmlElement(name = "log-type")
    @SerializedName("log-type")
    private String logType;

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public LogSelectors getLogSelectors() {
        return logSelectors;
    }

    public void setLogSelectors(LogSelectors logSelectors) {
        this.logSelectors = logSelectors;
    }

    public String getXmlns() {
        return xmlns;
    }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }
}
