/*
 * Gson-based conversion between objects and JSON text, plus streamed parsing of a JSON file into a
 * given class through FileTool's UTF-8 reader. Callers reach one shared instance, holding one
 * Gson, through getInstance.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.AMSException;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonTool {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonTool.class);
    /**
     * Gson instances are thread-safe, so the singleton's converter can serve concurrent callers.
     */
    Gson gson = new Gson();

    private JsonTool() {
    }

    /**
     * 单例Model
     */
    private static class JsonToolHolder {
        private static final JsonTool INSTANCE = new JsonTool();
    }

    public static JsonTool getInstance() {
        return JsonToolHolder.INSTANCE;
    }

    /**
     * 将Object转化为String
     */
    public String objectToString(Object value) throws ServiceException {
        return gson.toJson(value);
    }

    /**
     * 将String转化为Object
     */
    public <T> T stringToObject(String str, Class<T> tClass) throws ServiceException {
        return gson.fromJson(str, tClass);
    }

    /**
     * 将json文件转化为tClass类型的对象
     */
    public <T>T flowParseJson(String path, Class<T> tClass) throws FileNotFoundException, ServiceException, AMSException {
        // The reader is opened outside the try, so a failed open leaves nothing to close. The
        // finally closes it even when parsing throws, and a failure while closing is only logged.
        JsonReader reader = FileTool.getInstance().getFile(path);
        try {
            return gson.fromJson(reader, tClass);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                LOGGER.warn("close json reader failed");
            }
        }
    }
}
