package com.huawei.trustcenter.trustattestationservice.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * json tool.
 */
public class JsonTool {

    private static final Logger LOGGER = LoggerFactory.getLogger(JsonTool.class);

    /**
     * One Gson serves all callers, and Gson instances are thread-safe.
     */
    private Gson gson;

    private JsonTool() {
        this.gson = new Gson();
    }

    private static class JsonToolHolder {
        private static final JsonTool INSTANCE = new JsonTool();
    }

    /**
     * get json tool instance.
     *
     * @return JsonTool json tool
     */
    public static JsonTool getInstance() {
        return JsonToolHolder.INSTANCE;
    }

    /**
     * object json string.
     *
     * @param config object need json
     * @return json string
     */
    public String objectToString(Object config) throws ServiceException {
        // A null argument serialises to the text "null".
        return gson.toJson(config);
    }

    /**
     * json string object.
     *
     * @param config json string need object
     * @return object
     */
    public <T> T stringToObject(String config, Class<T> value) throws ServiceException {
        // A null or empty input returns null. Malformed JSON throws Gson's unchecked
        // JsonSyntaxException, not ServiceException.
        return gson.fromJson(config, value);
    }

    /**
     * parse file to be support object type.
     *
     * @param filePath file
     * @param value support object type.
     * @return object
     */
    public <T> T flowParseJson(String filePath, Class<T> value) throws FileNotFoundException, ServiceException,
            AMSException {
        // The file is read as UTF-8. A missing file surfaces as FileNotFoundException.
        JsonReader reader = FileTool.getInstance().getFile(filePath);
        try {
            return gson.fromJson(reader, value);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                LOGGER.warn("close json reader failed");
            }
        }
    }

    public <T> List<T> parseStringToCollections(String config, Class<T> value) {
        // The top-level JSON must be an array, or getAsJsonArray throws IllegalStateException.
        // Each element is mapped separately so it gets the concrete type value, which erasure
        // would lose for a List<T>.
        JsonArray jsonArray = JsonParser.parseString(config).getAsJsonArray();
        List<T> beans = new ArrayList<>();
        for (JsonElement json : jsonArray) {
            beans.add(gson.fromJson(json, value));
        }
        return beans;
    }
}
