package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * The NE data sync from the website's call to the objects and boards stored: trustattestationservice asks on the
 * sync topic, trustcontrolservice has the NMS stand-in export its elements and cards and hands the lines back.
 */
class ObjectSyncTest {
    @Test
    void fullAndIncrementalSyncBringTheNmsDevicesInAsObjectsAndBoards() throws Exception {
        assertEquals("0", errorCode(Programs.sync("ALL")));
        String base = Programs.attestation();
        Map<String, Long> objects = objects(base);
        assertEquals(Set.of("ne-0001", "ne-0002"), objects.keySet());
        assertEquals(Set.of("ne-0001-mpu-1", "ne-0001-lpu-3"), boards(base, objects.get("ne-0001")));

        assertEquals("0", errorCode(Programs.sync("INCREMENT")));
        assertEquals(objects, objects(base));
        assertEquals(Set.of("ne-0002-mpu-1"), boards(base, objects.get("ne-0002")));
    }

    /** Object ids by NE id, as admin sees them. */
    private static Map<String, Long> objects(String base) throws Exception {
        JsonObject page = JsonParser.parseString(Programs.call("POST", base + "/objects/search",
            "{\"pageSize\":50,\"pageIndex\":1}")).getAsJsonObject();
        Map<String, Long> objects = new TreeMap<>();
        for (JsonElement object : page.getAsJsonArray("data")) {
            objects.put(object.getAsJsonObject().get("objectId").getAsString(),
                object.getAsJsonObject().get("id").getAsLong());
        }
        return objects;
    }

    private static Set<String> boards(String base, long objectInfoId) throws Exception {
        JsonObject answer = JsonParser.parseString(Programs.call("GET",
            base + "/objects/boards?objectInfoId=" + objectInfoId, null)).getAsJsonObject();
        Set<String> boards = new TreeSet<>();
        answer.getAsJsonArray("data").forEach(board -> boards.add(board.getAsJsonObject().get("boardId").getAsString()));
        return boards;
    }

    private static String errorCode(String answer) {
        return JsonParser.parseString(answer).getAsJsonObject().get("errorCode").getAsString();
    }
}
