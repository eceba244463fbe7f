/*
 * Describes one PCR entry of a PCR combination, bound to JSON the same way as the other model
 * beans: fields are read and written directly, unknown keys are ignored, and each getter's
 * @JsonProperty makes it the output accessor. Every field is a boxed type starting at null, so a
 * missing key reads back as null rather than 0 or false.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * PCR组合明细
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PcrComDetailDto {
    /**
     * 主键
     */
    @Valid
    @JsonProperty("id")
    private Long id = null;

    /**
     * PCR索引
     */
    @Valid
    @JsonProperty("pcrIndex")
    private Integer pcrIndex = null;

    /**
     * PCR描述
     */
    @Valid
    @JsonProperty("pcrDesc")
    private String pcrDesc = null;

    /**
     * 是否度量该PCR值
     */
    @Valid
    @JsonProperty("pcrRequire")
    private Boolean pcrRequire = null;

    /**
     * 度量点索引
     */
    @Valid
    @JsonProperty("measureIndex")
    private Integer measureIndex = null;

    /**
     * 是否禁用
     */
    @Valid
    @JsonProperty("pcrDisabled")
    private Boolean pcrDisabled = null;

    /**
     * PCR来源
     */
    @Valid
    @JsonProperty("pcrSource")
    private Integer pcrSource = null;

    /**
     * PCR度量
     */
    @Valid
    @JsonProperty("pcrMeasure")
    private Integer pcrMeasure = null;

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * pcrIndex and measureIndex are separate Integers with no range check here; either can be
     * null.
     */
    @JsonProperty("pcrIndex")
    public Integer getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(Integer pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    @JsonProperty("pcrDesc")
    public String getPcrDesc() {
        return pcrDesc;
    }

    public void setPcrDesc(String pcrDesc) {
        this.pcrDesc = pcrDesc;
    }

    /**
     * pcrRequire and pcrDisabled are independent Booleans, so any combination, including null for
     * either, can be stored; unboxing a null one into boolean throws NullPointerException.
     */
    @JsonProperty("pcrRequire")
    public Boolean getPcrRequire() {
        return pcrRequire;
    }

    public void setPcrRequire(Boolean pcrRequire) {
        this.pcrRequire = pcrRequire;
    }

    @JsonProperty("measureIndex")
    public Integer getMeasureIndex() {
        return measureIndex;
    }

    public void setMeasureIndex(Integer measureIndex) {
        this.measureIndex = measureIndex;
    }

    @JsonProperty("pcrDisabled")
    public Boolean getPcrDisabled() {
        return pcrDisabled;
    }

    public void setPcrDisabled(Boolean pcrDisabled) {
        this.pcrDisabled = pcrDisabled;
    }

    /**
     * pcrSource and pcrMeasure are stored as given, with no mapping or range check in this bean.
     */
    @JsonProperty("pcrSource")
    public Integer getPcrSource() {
        return pcrSource;
    }

    public void setPcrSource(Integer pcrSource) {
        this.pcrSource = pcrSource;
    }

    @JsonProperty("pcrMeasure")
    public Integer getPcrMeasure() {
        return pcrMeasure;
    }

    /**
     * As with the other setters, Jackson bypasses this and writes the field directly when
     * deserializing.
     */
    public void setPcrMeasure(Integer pcrMeasure) {
        this.pcrMeasure = pcrMeasure;
    }
}
