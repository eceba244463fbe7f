/*
 * JSON envelope that places a LogRetrieval under "log-retrieval", the same name LogRetrieval uses
 * as its XML root element.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

public class LogReqDto {

    @SerializedName("log-retrieval")
    private LogRetrieval logRetrieval;

    public LogRetrieval getLogRetrieval() {
        return logRetrieval;
    }

    public void setLogRetrieval(LogRetrieval logRetrieval) {
        this.logRetrieval = logRetrieval;
    }

}
