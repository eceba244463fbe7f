/*
 * Reports how an operation on several objects went: the total count, the success count and an
 * error code. The class has only setters, so service code fills it and Jackson writes the fields
 * as JSON under their property names. The counts are boxed and stay null until set.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 对象操作结果
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class OperateObjectResultDto {

    /* 总数 */
    @Valid
    @JsonProperty("totalNum")
    private Integer totalNum = null;

    /* 成功数 */
    @Valid
    @JsonProperty("successNum")
    private Integer successNum = null;

    /* 错误码 */
    @Valid
    @JsonProperty("errorCode")
    private String errorCode = null;

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * successNum is stored as given. Nothing here relates it to totalNum.
     */
    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
