/*
 * Wraps the list under pcr-bank-value. Each entry holds an algorithm id and a pcr-values object,
 * whose pcr-value key holds the list of PcrValue.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PcrBankValues {
    /**
     * pcr bank value
     */
    @SerializedName("pcr-bank-value")
    private List<PcrBankValue> pcrBankValue;

    public List<PcrBankValue> getPcrBankValue() {
        return pcrBankValue;
    }

    public void setPcrBankValue(List<PcrBankValue> pcrBankValue) {
        this.pcrBankValue = pcrBankValue;
    }
}
