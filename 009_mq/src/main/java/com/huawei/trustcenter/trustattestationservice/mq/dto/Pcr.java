/*
 * Selects a set of PCR indices under one TCG hash algorithm id, mapped for both JAXB and Gson
 * under hyphenated keys.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * PCR selection: PCR indices with their hash algorithm
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Pcr {
    /**
     * PCR indices
     */
    @XmlElement(name = "pcr-indices")
    @SerializedName("pcr-indices")
    private List<Integer> pcrIndices;

    /**
     * tcg-hash-algo-id
     */
    @XmlElement(name = "tcg-hash-algo-id")
    @SerializedName("tcg-hash-algo-id")
    private int tcgHashAlgoId;

    /**
     * Used by Gson and JAXB; leaves the indices null and the algorithm id 0 until input sets them.
     */
    public Pcr() {
        this(null, 0);
    }

    /**
     * Stores the list reference as passed, without copying.
     */
    public Pcr(List<Integer> pcrIndices, int tcgHashAlgoId) {
        this.pcrIndices = pcrIndices;
        this.tcgHashAlgoId = tcgHashAlgoId;
    }

    public List<Integer> getPcrIndices() {
        return pcrIndices;
    }

    public void setPcrIndices(List<Integer> pcrIndices) {
        this.pcrIndices = pcrIndices;
    }

    /**
     * Boxes the primitive field, so this never returns null; an absent tcg-hash-algo-id reads as
     * 0.
     */
    public Integer getTcgHashAlgoId() {
        return tcgHashAlgoId;
    }

    public void setTcgHashAlgoId(int tcgHashAlgoId) {
        this.tcgHashAlgoId = tcgHashAlgoId;
    }
}
