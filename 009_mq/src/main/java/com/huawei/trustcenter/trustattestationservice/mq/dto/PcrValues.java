/*
 * Middle layer between PcrBankValue and PcrValue, holding the list stored under pcr-value; a
 * missing key leaves it null.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PcrValues {
    /**
     * pcr value
     */
    @SerializedName("pcr-value")
    private List<PcrValue> pcrValue;

    public List<PcrValue> getPcrValue() {
        return pcrValue;
    }

    public void setPcrValue(List<PcrValue> pcrValue) {
        this.pcrValue = pcrValue;
    }
}
