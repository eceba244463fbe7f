package com.huawei.cloudsop.trustwebsite.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Json 字符串和对象转换工具类
 */
public class JsonTool {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonTool.class);

    /**
     * ObjectMapper
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 构造函数
     */
    private JsonTool() {
        // Turns off default typing, so type names embedded in the JSON are not used to choose
        // which class to create.
        objectMapper.deactivateDefaultTyping();
    }

    /**
     * JsonTool单例获取
     *
     * @return jsontool对象
     */
    public static JsonTool getInstance() {
        return JsonToolHolder.INSTANCE;
    }

    /**
     * 将对象转换为json字符串
     *
     * @param value 对象
     * @return String String 对象转换的字符串
     * @throws ServiceException JSON对象转化失败异常
     */
    public String objectToString(Object value) throws ServiceException {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            LOGGER.error("Object to String failed.");
            throw new ServiceException(e);
        }
    }

    /**
     * 将字符串转换为对象
     *
     * @param json string
     * @param tClass 类型
     * @param <T> 对象
     * @return 实例化对象
     * @throws ServiceException JSON对象转化失败异常
     */
    public <T> T stringToObject(String json, Class<T> tClass) throws ServiceException {
        try {
            // Any parse or mapping failure is rethrown as a ServiceException wrapping the Jackson
            // exception.
            return objectMapper.readValue(json, tClass);
        } catch (JsonProcessingException e) {
            LOGGER.error("Object to String failed.");
            throw new ServiceException(e);
        }
    }

    /**
     * JsonTool 对象静态内部类
     *
     */
    private static class JsonToolHolder {
        /**
         * Created on the first getInstance call. JVM class initialization makes this happen once
         * and thread-safely without locking.
         */
        private static final JsonTool INSTANCE = new JsonTool();
    }
}
