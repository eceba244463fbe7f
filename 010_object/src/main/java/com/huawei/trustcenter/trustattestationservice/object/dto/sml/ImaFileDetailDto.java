/*
 * Pairs a LogRes entry with its sequence number so that each entry keeps its position. indexNumber
 * reads 0 and logRes reads null until set.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto.sml;

import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRes;

/**
 * ima文件的具体信息
 */
public class ImaFileDetailDto {
    // 顺序号
    private int indexNumber;

    private LogRes logRes;

    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public LogRes getLogRes() {
        return logRes;
    }

    public void setLogRes(LogRes logRes) {
        this.logRes = logRes;
    }
}
