/*
 * Stand-in for the JSON helper of the platform's ROA client SDK: writes an object as JSON, as the JSON helper of
 * the business utilities does.
 */
package com.huawei.bsp.roa.util.clientsdk;

import java.io.IOException;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static String marshal(Object object) throws IOException {
        return com.huawei.bsp.biz.util.JsonUtil.marshal(object);
    }
}
