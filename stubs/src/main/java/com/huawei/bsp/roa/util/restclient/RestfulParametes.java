/*
 * Stand-in for the request of the platform's REST client: headers, query parameters and the raw body.
 */
package com.huawei.bsp.roa.util.restclient;

import java.util.HashMap;
import java.util.Map;

public class RestfulParametes {
    private Map<String, String> headerMap;

    private Map<String, String> paramMap;

    private String rawData;

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void put(String name, String value) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.put(name, value);
    }

    public void putHttpContextHeader(String name, String value) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }
        headerMap.put(name, value);
    }
}
