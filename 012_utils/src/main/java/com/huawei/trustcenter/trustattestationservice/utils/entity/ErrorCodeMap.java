package com.huawei.trustcenter.trustattestationservice.utils.entity;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 错误信息与对外错误码(RA-xxxxx)的对应关系，以及各错误码的级别
 */
@Component
public class ErrorCodeMap {

    /**
     * 错误信息 -> 错误码
     */
    private Map<String, String> errorCode = new HashMap<>();

    /**
     * 错误码 -> 级别，数值越小级别越高
     */
    private Map<String, String> errorCodeLevel = new HashMap<>();

    public Map<String, String> getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Map<String, String> errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String, String> getErrorCodeLevel() {
        return errorCodeLevel;
    }

    public void setErrorCodeLevel(Map<String, String> errorCodeLevel) {
        this.errorCodeLevel = errorCodeLevel;
    }
}
