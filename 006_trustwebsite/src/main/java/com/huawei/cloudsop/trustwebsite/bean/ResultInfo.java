/*
 * Holds an error code and message set in the constructor; with no getters, only field-reading
 * serializers can see them.
 */
package com.huawei.cloudsop.trustwebsite.bean;

/**
 * 调用失败时返回的错误码及描述(Gson写出)，字段与RequestErrorDto一致
 */
public class ResultInfo {
    private String errorCode;

    private String errorMessage;

    public ResultInfo(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
