/*
 * Stand-in for the JSON helper of the platform's ROA client SDK: writes an object as JSON with Jackson.
 */
package com.huawei.bsp.roa.util.clientsdk;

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
