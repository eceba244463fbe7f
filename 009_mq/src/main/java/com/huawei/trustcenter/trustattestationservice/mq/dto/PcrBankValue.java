/*
 * Pairs one hash algorithm id with the PCR values computed under it; the mapping is for Gson only.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

public class PcrBankValue {
    /**
     * Algorithm that is used to create the hash
     */
    @SerializedName("tcg-hash-algo-id")
    private Integer tcgHashAlgoId;

    /**
     * pcr values
     */
    @SerializedName("pcr-values")
    private PcrValues pcrValues;

    /**
     * Unlike in Pcr, the id is a boxed Integer, so it is null when the JSON omits it.
     */
    public Integer getTcgHashAlgoId() {
        return tcgHashAlgoId;
    }

    public void setTcgHashAlgoId(Integer tcgHashAlgoId) {
        this.tcgHashAlgoId = tcgHashAlgoId;
    }

    public PcrValues getPcrValues() {
        return pcrValues;
    }

    public void setPcrValues(PcrValues pcrValues) {
        this.pcrValues = pcrValues;
    }
}
