/*
 * Holds one node's quote result as read through Gson: uptime, the quote and its signature as
 * strings, the PCR bank values, and the digest algorithm used in the quote, on top of NodeInfo's
 * contents. AttestResponses collects these into a list, and QuoteResDto wraps that list. Unlike
 * QuoteReq, this class carries no JAXB annotations, so only its JSON mapping is defined here.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.quote;

import com.google.gson.annotations.SerializedName;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrBankValues;

public class QuoteRes extends NodeInfo {

    /**
     * This is a boxed Long, so a response without "uptime" leaves it null, and callers that unbox
     * it must check for null first.
     */
    @SerializedName("uptime")
    private Long uptime;

    @SerializedName("quote")
    private String quote;

    @SerializedName("quote-signature")
    private String quoteSignature;

    @SerializedName("pcr-bank-values")
    private PcrBankValues pcrBankValues;

    @SerializedName("pcr-digest-algo-id-in-quote")
    private PcrDigestAlgoIdInQuote pcrDigestAlgoIdInQuote;

    public Long getUptime() {
        return uptime;
    }

    public void setUptime(Long uptime) {
        this.uptime = uptime;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuoteSignature() {
        return quoteSignature;
    }

    public void setQuoteSignature(String quoteSignature) {
        this.quoteSignature = quoteSignature;
    }

    public PcrDigestAlgoIdInQuote getPcrDigestAlgoIdInQuote() {
        return pcrDigestAlgoIdInQuote;
    }

    public void setPcrDigestAlgoIdInQuote(PcrDigestAlgoIdInQuote pcrDigestAlgoIdInQuote) {
        this.pcrDigestAlgoIdInQuote = pcrDigestAlgoIdInQuote;
    }

    public PcrBankValues getPcrBankValues() {
        return pcrBankValues;
    }

    public void setPcrBankValues(PcrBankValues pcrBankValues) {
        this.pcrBankValues = pcrBankValues;
    }

}
