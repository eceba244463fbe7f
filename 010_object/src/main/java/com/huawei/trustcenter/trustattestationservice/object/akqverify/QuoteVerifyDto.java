package com.huawei.trustcenter.trustattestationservice.object.akqverify;

import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrBankValue;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteRes;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * <Quote校验的对象 >
 */
public class QuoteVerifyDto {
    /**
     * quotingEntry对象 Base64 解码后的字节码
     */
    private byte[] quoteData;

    /**
     * quotingEntry签名 Base64 解码后的字节码
     */
    private byte[] quoteSignature;

    /**
     * quotingEntry 中的 pcr 索引和pcr 值的对应关系
     */
    private List<PcrBankValue> pcrBankValues;

    /**
     * quotingEntry 摘要的算法
     */
    private int pcrDigestAlgoIdInQuote;

    /**
     * Creates a new quote verify dto.
     */
    public QuoteVerifyDto() {
        super();
    }

    /**
     * Creates a new quote verify dto.
     *
     * @param quoteRes the quote res
     */
    public QuoteVerifyDto(QuoteRes quoteRes) {
        super();
        this.quoteData = Base64.decodeBase64(quoteRes.getQuote());
        this.quoteSignature = Base64.decodeBase64(quoteRes.getQuoteSignature());
        if (quoteRes.getPcrBankValues() != null) {
            // Stays null when the response has no bank values. AikQVerify iterates this list, so
            // verification needs it set.
            this.pcrBankValues = quoteRes.getPcrBankValues().getPcrBankValue();
        }
        if (quoteRes.getPcrDigestAlgoIdInQuote() != null) {
            // Stays 0 when absent, and AikQVerify accepts only 11.
            this.pcrDigestAlgoIdInQuote = quoteRes.getPcrDigestAlgoIdInQuote().getTcgHashAlgoId();
        }
    }

    /**
     * <acquire the value of quoteData>
     *
     * @return quoteData Base64 解码后的字节码
     */
    public byte[] getQuote() {
        if (quoteData != null) {
            // Returns a copy. A null quote reads as an empty array, which fails the magic check in
            // AikQVerify.
            return quoteData.clone();
        } else {
            return new byte[] {};
        }
    }

    /**
     * <set the value of quoteData>
     *
     * @param quote Base64 解码后的字节码
     */
    public void setQuote(byte[] quote) {
        if (quote != null) {
            // Stores a copy, so later changes to the caller's array do not reach verification.
            this.quoteData = quote.clone();
        } else {
            this.quoteData = null;
        }
    }

    /**
     * <acquire the value of quoteSignature>
     *
     * @return quoteSignature Base64 解码后的字节码
     */
    public byte[] getQuoteSignature() {
        if (quoteSignature != null) {
            // Returns a copy, and null reads as an empty array.
            return quoteSignature.clone();
        } else {
            return new byte[] {};
        }
    }

    /**
     * <set the value of quoteSignature>
     *
     * @param quoteSignature Base64 解码后的字节码
     */
    public void setQuoteSignature(byte[] quoteSignature) {
        if (quoteSignature != null) {
            this.quoteSignature = quoteSignature.clone();
        } else {
            this.quoteSignature = null;
        }
    }

    /**
     * <acquire the value of pcrBankValues>
     *
     * @return pcrBankValues : quotingEntry 中的 pcr 索引和pcr 值的对应关系
     */
    public List<PcrBankValue> getPcrBankValues() {
        return pcrBankValues;
    }

    /**
     * <set the value of pcrBankValues>
     *
     * @param pcrBankValues quotingEntry 中的 pcr 索引和pcr 值的对应关系
     */
    public void setPcrBankValues(List<PcrBankValue> pcrBankValues) {
        this.pcrBankValues = pcrBankValues;
    }

    /**
     * <acquire the value of pcrDigestAlgoIdInQuote>
     *
     * @return pcrDigestAlgoIdInQuote quotingEntry摘要的算法
     */
    public int getPcrDigestAlgoIdInQuote() {
        return pcrDigestAlgoIdInQuote;
    }

    /**
     * <set the value of pcrDigestAlgoIdInQuote>
     *
     * @param pcrDigestAlgoIdInQuote quotingEntry摘要的算法
     */
    public void setPcrDigestAlgoIdInQuote(int pcrDigestAlgoIdInQuote) {
        this.pcrDigestAlgoIdInQuote = pcrDigestAlgoIdInQuote;
    }

}
