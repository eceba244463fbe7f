/*
 * Stand-in for the JSON helper of the platform's business utilities: writes an object as JSON with Jackson.
 */
package com.huawei.bsp.biz.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JsonUtil() {
    }

    public static String marshal(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }
}
