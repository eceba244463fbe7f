/*
 * Spring component that, after construction, fills two lookup maps from a JSON resource on the
 * classpath: one from error message to external error code, and one from error code to level. load
 * parses the file into a new ErrorCodeMap with Gson and then takes that instance's maps.
 */
package com.huawei.trustcenter.trustattestationservice.utils.entity;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * 错误信息与对外错误码(RA-xxxxx)的对应关系，以及各错误码的级别
 */
@Component
public class ErrorCodeMap {
    /**
     * 数据文件(类路径): {"errorCode": {...}, "errorCodeLevel": {...}}
     */
    private static final String DATA_FILE = "errorCodeMap.json";

    /**
     * 错误信息 -> 错误码
     */
    private Map<String, String> errorCode = new HashMap<>();

    /**
     * 错误码 -> 级别，数值越小级别越高
     */
    private Map<String, String> errorCodeLevel = new HashMap<>();

    /**
     * 从数据文件加载两张对应表
     *
     * @throws IOException 读取失败
     */
    @PostConstruct
    public void load() throws IOException {
        // If the resource is missing, getResourceAsStream returns null and creating the reader
        // throws NullPointerException, so the @PostConstruct call fails and the bean is not
        // created.
        try (InputStream in = ErrorCodeMap.class.getClassLoader().getResourceAsStream(DATA_FILE);
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ErrorCodeMap data = new Gson().fromJson(reader, ErrorCodeMap.class);
            errorCode = data.errorCode;
            errorCodeLevel = data.errorCodeLevel;
        }
    }

    public Map<String, String> getErrorCode() {
        return errorCode;
    }

    public Map<String, String> getErrorCodeLevel() {
        return errorCodeLevel;
    }
}
