/*
 * Wraps the list of LogReq entries under the name "log-selector" for both JAXB and Gson.
 * LogRetrieval nests it under "log-selectors".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(value = XmlAccessType.FIELD)
public class LogSelectors {

    @XmlElement(name = "log-selector")
    @SerializedName("log-selector")
    private List<LogReq> logSelector;

    public List<LogReq> getLogSelector() {
        return logSelector;
    }

    public void setLogSelector(List<LogReq> logSelector) {
        this.logSelector = logSelector;
    }

}
