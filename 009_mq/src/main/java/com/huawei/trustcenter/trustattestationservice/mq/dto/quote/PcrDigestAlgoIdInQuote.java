/*
 * Carries the TCG hash algorithm identifier reported alongside a quote, which Gson maps from
 * "tcg-hash-algo-id".
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;

public class PcrDigestAlgoIdInQuote {

    /**
     * This is a primitive int, so an absent key leaves it 0 rather than null, unlike the boxed
     * fields of QuoteRes.
     */
    @SerializedName("tcg-hash-algo-id")
    private int tcgHashAlgoId;


    public PcrDigestAlgoIdInQuote() {
    }

    public PcrDigestAlgoIdInQuote(int tcgHashAlgoId) {
        this.tcgHashAlgoId = tcgHashAlgoId;
    }

    public int getTcgHashAlgoId() {
        return tcgHashAlgoId;
    }

    public void setTcgHashAlgoId(int tcgHashAlgoId) {
        this.tcgHashAlgoId = tcgHashAlgoId;
    }
}
