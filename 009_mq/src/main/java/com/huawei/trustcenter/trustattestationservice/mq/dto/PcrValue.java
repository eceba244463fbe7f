/*
 * Holds a PCR index and value under the JSON keys pcr-index and pcr-value. The index has no
 * setter, so without reflection-based parsing such as Gson it stays null.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 单个PCR的索引和值
 */
public class PcrValue {
    /**
     * pcr index
     */
    @SerializedName("pcr-index")
    private Integer pcrIndex;

    /**
     * pcr value
     */
    @SerializedName("pcr-value")
    private String pcrValue;

    /**
     * Boxed Integer: null when the pcr-index key is absent from the parsed JSON.
     */
    public Integer getPcrIndex() {
        return pcrIndex;
    }

    public String getPcrValue() {
        return pcrValue;
    }

    public void setPcrValue(String pcrValue) {
        this.pcrValue = pcrValue;
    }
}
