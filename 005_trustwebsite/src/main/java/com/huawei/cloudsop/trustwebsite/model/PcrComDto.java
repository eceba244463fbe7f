/*
 * Describes a PCR combination with its key, name, object type, PCR selection string, description,
 * default flag and detail list. Jackson binds the private fields directly and ignores unknown
 * keys. Every field except pcrComDetails starts as null. pcrComDetails starts as an empty
 * ArrayList, so it is empty rather than null when the key is missing. An explicit JSON null still
 * replaces it with null.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * PCR组合
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class PcrComDto {
    /**
     * 主键
     */
    @Valid
    @JsonProperty("id")
    private Long id = null;

    /**
     * PCR配置组合名称
     */
    @Valid
    @JsonProperty("pcrComName")
    private String pcrComName = null;

    /**
     * 对象类型
     */
    @Valid
    @JsonProperty("objectType")
    private Integer objectType = null;

    /**
     * PCR选项值
     */
    @Valid
    @JsonProperty("pcrList")
    private String pcrList = null;

    /**
     * PCR选项描述
     */
    @Valid
    @JsonProperty("pcrDesc")
    private String pcrDesc = null;

    /**
     * 是否为默认
     */
    @Valid
    @JsonProperty("pcrComDefault")
    private Boolean pcrComDefault = null;

    /**
     * 配置组合明细集合
     */
    @Valid
    @JsonProperty("pcrComDetails")
    private List<PcrComDetailDto> pcrComDetails = new ArrayList<PcrComDetailDto>();

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("pcrComName")
    public String getPcrComName() {
        return pcrComName;
    }

    @JsonProperty("objectType")
    public Integer getObjectType() {
        return objectType;
    }

    /**
     * The PCR selection is kept as one string; no parsing or validation of its format happens
     * here.
     */
    @JsonProperty("pcrList")
    public String getPcrList() {
        return pcrList;
    }

    @JsonProperty("pcrDesc")
    public String getPcrDesc() {
        return pcrDesc;
    }

    /**
     * Boxed Boolean, so besides true and false it can be null when the flag was not sent.
     */
    @JsonProperty("pcrComDefault")
    public Boolean getPcrComDefault() {
        return pcrComDefault;
    }

    /**
     * Returns the live list, so items added through it change this DTO; it can still be null if
     * the request sent pcrComDetails as null.
     */
    @JsonProperty("pcrComDetails")
    public List<PcrComDetailDto> getPcrComDetails() {
        return pcrComDetails;
    }
}
