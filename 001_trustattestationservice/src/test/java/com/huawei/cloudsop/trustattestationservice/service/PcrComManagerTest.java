/*
 * Tests the PCR combination REST API under "/pcr" of the attestation service: creating, listing
 * per language, editing, checking use and deleting, plus the error codes of each rule. The operate
 * helper sends one request for both creation and editing: id 0 creates a combination, and any
 * other id edits that combination. The listed helper finds a combination by name in the listing
 * for one language and returns null when none has that name. Combinations a test creates are
 * deleted before it ends, and the in-use test restores the board's policy in a finally block,
 * because a used combination cannot be deleted.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import static com.huawei.cloudsop.trustattestationservice.Programs.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * PCR combinations of trustattestationservice (NETWORK_TYPE=NCE, network devices: object type 1).
 */
class PcrComManagerTest {
    /**
     * Asks for pcrSource 1 and pcrMeasure 1; the first test shows that the service stores 0 for
     * both anyway.
     */
    private static final String FIRMWARE = "{\"pcrIndex\":0,\"pcrDesc\":\"firmware\",\"pcrRequire\":true,"
        + "\"measureIndex\":0,\"pcrSource\":1,\"pcrMeasure\":1}";

    /**
     * PCR 10 is the one sent with measureIndex 1; the rule test shows that PCR 10 with
     * measureIndex 0 is refused.
     */
    private static final String RUNTIME = "{\"pcrIndex\":10,\"pcrDesc\":\"runtime\",\"pcrRequire\":false,"
        + "\"measureIndex\":1,\"pcrSource\":0,\"pcrMeasure\":0}";

    private static final String SECURE_BOOT = "{\"pcrIndex\":7,\"pcrDesc\":\"secure boot\",\"pcrRequire\":true,"
        + "\"measureIndex\":0,\"pcrSource\":0,\"pcrMeasure\":0}";

    @Test
    void aCombinationIsCreatedListedEditedCheckedAndDeleted() throws Exception {
        String pcr = Programs.attestation() + "/pcr";
        // Id 0 creates a new combination.
        assertEquals("0", operate(pcr, 0, "pcr-job", 1, FIRMWARE + "," + RUNTIME).get("errorCode").getAsString());
        JsonObject created = listed(pcr, "en", "pcr-job");
        // pcrList and pcrDesc are the detail fields joined by commas in the order sent.
        assertEquals("0,10", created.get("pcrList").getAsString());
        assertEquals("firmware,runtime", created.get("pcrDesc").getAsString());
        // A user-created combination is not marked as a default.
        assertFalse(created.get("pcrComDefault").getAsBoolean());
        // on NCE every PCR is measured against the published baseline files
        JsonObject firmware = created.getAsJsonArray("pcrComDetails").get(0).getAsJsonObject();
        assertEquals(0, firmware.get("pcrSource").getAsInt());
        assertEquals(0, firmware.get("pcrMeasure").getAsInt());
        // The "zh" listing contains a combination with this name, while the "en" listing contains
        // "Network default", which the other tests use.
        assertEquals("网络设备默认", listed(pcr, "zh", "网络设备默认").get("pcrComName").getAsString());

        long id = created.get("id").getAsLong();
        // Sending the existing id replaces the details; the name must stay the same, because a
        // rename is refused.
        assertEquals("0", operate(pcr, id, "pcr-job", 1, FIRMWARE + "," + SECURE_BOOT).get("errorCode").getAsString());
        assertEquals("0,7", listed(pcr, "en", "pcr-job").get("pcrList").getAsString());
        // No object uses the new combination yet.
        assertFalse(json("POST", pcr + "/used-pcr-combination", "{\"id\":" + id + "}").get("pcrComUsed")
            .getAsBoolean());

        // The delete answer echoes the name of the deleted combination.
        JsonObject deleted = json("POST", pcr + "/delete-pcr-combination", "{\"id\":" + id + "}");
        assertEquals("0", deleted.get("errorCode").getAsString());
        assertEquals("pcr-job", deleted.get("pcrComName").getAsString());
        assertNull(listed(pcr, "en", "pcr-job"));
    }

    @Test
    void aCombinationIsRefusedWhenItsDetailsBreakARule() throws Exception {
        String pcr = Programs.attestation() + "/pcr";
        List<String> all = new ArrayList<>();
        // 25 details with indices 0 to 24. PCR 10 gets measureIndex 1, so the only rule this list
        // breaks is its length.
        for (int i = 0; i < 25; i++) {
            all.add("{\"pcrIndex\":" + i + ",\"pcrDesc\":\"d\",\"pcrRequire\":true,\"measureIndex\":" + (i == 10 ? 1 : 0)
                + ",\"pcrSource\":0,\"pcrMeasure\":0}");
        }
        // An empty detail list is refused with the same code as the 25-entry list.
        assertEquals("pcrinfo.array.length.invalid", error(operate(pcr, 0, "pcr-rule", 1, "")));
        assertEquals("pcrinfo.array.length.invalid", error(operate(pcr, 0, "pcr-rule", 1, String.join(",", all))));
        // The same PCR index twice is refused.
        assertEquals("pcrinfo.index.repeat", error(operate(pcr, 0, "pcr-rule", 1, FIRMWARE + "," + FIRMWARE)));
        assertEquals("pcr.measureIndex.invalid",
            error(operate(pcr, 0, "pcr-rule", 1, RUNTIME.replace("\"measureIndex\":1", "\"measureIndex\":0"))));
        // A detail that lacks pcrSource is refused as an illegal parameter.
        assertEquals("para.illegal", error(operate(pcr, 0, "pcr-rule", 1, FIRMWARE.replace(",\"pcrSource\":1", ""))));
        // Details whose descriptions are both empty are refused.
        assertEquals("pcrinfo.cannot.empty",
            error(operate(pcr, 0, "pcr-rule", 1, FIRMWARE.replace("firmware", "") + "," + RUNTIME.replace("runtime", ""))));
        // the NMS type NCE takes combinations of network devices only
        assertEquals("device.type.invalid", error(operate(pcr, 0, "pcr-rule", 0, FIRMWARE)));
        // None of the refused requests stored a combination under this name.
        assertNull(listed(pcr, "en", "pcr-rule"));
    }

    @Test
    void aNameIsTakenOnceAndAnObjectTypeHoldsAtMostSixteenCombinations() throws Exception {
        String pcr = Programs.attestation() + "/pcr";
        // The built-in name is already taken, so a new combination cannot use it.
        assertEquals("pcr.combination.is.exist", error(operate(pcr, 0, "Network default", 1, FIRMWARE)));
        List<Long> ids = new ArrayList<>();
        try {
            // Fills up to 16 from however many already exist; for example, with 1 existing it
            // creates pcr-many-1 to pcr-many-15.
            int existing = combinations(pcr, "en").size();
            for (int i = existing; i < 16; i++) {
                assertEquals("0", operate(pcr, 0, "pcr-many-" + i, 1, FIRMWARE).get("errorCode").getAsString());
                ids.add(listed(pcr, "en", "pcr-many-" + i).get("id").getAsLong());
            }
            // The seventeenth combination is refused.
            assertEquals("pcr.combination.size", error(operate(pcr, 0, "pcr-many-16", 1, FIRMWARE)));
        } finally {
            for (long id : ids) {
                json("POST", pcr + "/delete-pcr-combination", "{\"id\":" + id + "}");
            }
        }
    }

    @Test
    void onlyTheDetailsOfAnExistingUserCombinationChange() throws Exception {
        String pcr = Programs.attestation() + "/pcr";
        assertEquals("0", operate(pcr, 0, "pcr-fixed", 1, FIRMWARE).get("errorCode").getAsString());
        long id = listed(pcr, "en", "pcr-fixed").get("id").getAsLong();
        // Changing the name of an existing combination is refused.
        assertEquals("pcr.info.unmodified.item", error(operate(pcr, id, "pcr-renamed", 1, FIRMWARE)));
        // An id with no combination behind it is refused when editing.
        assertEquals("modify.pcr.info.is.not.exist", error(operate(pcr, 999_999, "pcr-fixed", 1, FIRMWARE)));
        assertEquals("0", json("POST", pcr + "/delete-pcr-combination", "{\"id\":" + id + "}").get("errorCode")
            .getAsString());

        long defaultId = listed(pcr, "en", "Network default").get("id").getAsLong();
        // The built-in default cannot be deleted.
        assertEquals("delete.pcr.is.default", error(json("POST", pcr + "/delete-pcr-combination",
            "{\"id\":" + defaultId + "}")));
        // The combination was already deleted above, so deleting it or checking its use now fails
        // as not existing.
        assertEquals("delete.pcr.info.is.not.exist", error(json("POST", pcr + "/delete-pcr-combination",
            "{\"id\":" + id + "}")));
        assertEquals("modify.pcr.info.is.not.exist", error(json("POST", pcr + "/used-pcr-combination",
            "{\"id\":" + id + "}")));
    }

    @Test
    void aCombinationInUseIsNeitherEditedNorDeleted() throws Exception {
        Programs.devices();
        String base = Programs.attestation();
        String pcr = base + "/pcr";
        assertEquals("0", operate(pcr, 0, "pcr-in-use", 1, FIRMWARE).get("errorCode").getAsString());
        long id = listed(pcr, "en", "pcr-in-use").get("id").getAsLong();
        ServiceStatusService status = ApplicationContextProvider.getBean("serviceStatusService",
            ServiceStatusService.class);
        // Waits until checkDeviceStatus answers "0" for ne-0002 before the board's policy is
        // changed, and again before it is restored.
        Programs.until(() -> "0".equals(status.checkDeviceStatus(System.currentTimeMillis(), "ne-0002")));
        // Giving board ne-0002-mpu-1 this combination as its trust policy puts the combination in
        // use.
        assertEquals("0", json("POST", base + "/objects/update",
            "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"pcr-in-use\"}").get("errorCode").getAsString());
        try {
            assertTrue(json("POST", pcr + "/used-pcr-combination", "{\"id\":" + id + "}").get("pcrComUsed")
                .getAsBoolean());
            // While the combination is in use, editing it and deleting it are both refused.
            assertEquals("pcr.combination.is.modify", error(operate(pcr, id, "pcr-in-use", 1, SECURE_BOOT)));
            assertEquals("pcr.combination.is.used", error(json("POST", pcr + "/delete-pcr-combination",
                "{\"id\":" + id + "}")));
        } finally {
            Programs.until(() -> "0".equals(status.checkDeviceStatus(System.currentTimeMillis(), "ne-0002")));
            // The board must go back to "Network default" before the delete, because a combination
            // still in use cannot be deleted.
            json("POST", base + "/objects/update",
                "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"Network default\"}");
            json("POST", pcr + "/delete-pcr-combination", "{\"id\":" + id + "}");
        }
        assertNull(listed(pcr, "en", "pcr-in-use"));
    }

    private static JsonObject operate(String pcr, long id, String name, int objectType, String details)
        throws Exception {
        // The name and details are spliced into the JSON as they are, so a name must not contain
        // quote characters.
        return json("POST", pcr + "/operate-pcr-combination", "{\"id\":" + id + ",\"pcrComName\":\"" + name
            + "\",\"objectType\":" + objectType + ",\"pcrComDetails\":[" + details + "]}");
    }

    private static JsonArray combinations(String pcr, String language) throws Exception {
        // "locLau" selects the language of the listed names; the combinations are in the answer's
        // "data" array.
        return json("GET", pcr + "/pcr-combination?locLau=" + language, null).getAsJsonArray("data");
    }

    private static JsonObject listed(String pcr, String language, String name) throws Exception {
        // Returns the first combination whose name matches, or null when none does.
        for (JsonElement combination : combinations(pcr, language)) {
            if (name.equals(combination.getAsJsonObject().get("pcrComName").getAsString())) {
                return combination.getAsJsonObject();
            }
        }
        return null;
    }

    private static String error(JsonObject result) {
        // "0" on success, otherwise the key of the refused rule.
        return result.get("errorCode").getAsString();
    }
}
