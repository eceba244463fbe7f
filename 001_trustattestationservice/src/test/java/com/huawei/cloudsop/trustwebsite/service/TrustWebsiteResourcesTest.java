package com.huawei.cloudsop.trustwebsite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The website's REST resources over the running trustattestationservice: what the website reads of the service's
 * answers, its own checks, and the audit logs that it writes to the platform.
 */
class TrustWebsiteResourcesTest {
    private static final String DETAIL = "{\"pcrIndex\":0,\"pcrDesc\":\"firmware\",\"pcrRequire\":true,"
        + "\"measureIndex\":0,\"pcrSource\":0,\"pcrMeasure\":0}";

    @Test
    void certManagerReadsAndChangesTheAkTypeWithAnAuditLog() throws Exception {
        String website = Programs.website();
        assertEquals(call("GET", Programs.attestation() + "/cert/aktype/search", null).get("akType"),
            call("GET", website + "/cert/aktype/search", null).get("akType"));
        int logs = auditLogs().size();
        try {
            assertEquals("0", call("POST", website + "/cert/aktype/modify", "{\"akType\":1,\"objectType\":1}")
                .get("errorCode").getAsString());
            assertEquals(1, call("GET", website + "/cert/aktype/search", null).getAsJsonObject("akType")
                .get("akType").getAsInt());
        } finally {
            call("POST", website + "/cert/aktype/modify", "{\"akType\":0,\"objectType\":1}");
        }
        assertAudited(logs, "Modify identity verification", "SUCCESSFUL", "Identity verification set to LAK");
    }

    @Test
    void configureManagerAnswersTheNmsTypeAndTheTimeZone() throws Exception {
        JsonObject nmsType = call("GET", Programs.website() + "/configure/nms-type", null);
        assertEquals("NCE", nmsType.get("nmsType").getAsString());
        assertTrue(nmsType.has("dateZoneOffset"));
    }

    @Test
    void trustWebsiteManagerReadsAndChangesThePeriodicAttestationWithAnAuditLog() throws Exception {
        String website = Programs.website();
        JsonObject kept = call("GET", website + "/scheduledTask/attestation/search", null);
        assertEquals(call("GET", Programs.attestation() + "/scheduledTask/attestation/search", null)
            .get("beginTime"), kept.get("beginTime"));
        int logs = auditLogs().size();
        try {
            assertEquals("0", call("POST", website + "/scheduledTask/attestation/modify",
                "{\"cycle\":2,\"beginTime\":\"02:45:00\",\"timeLength\":3}").get("errorCode").getAsString());
            assertEquals("02:45:00", call("GET", website + "/scheduledTask/attestation/search", null)
                .get("beginTime").getAsString());
        } finally {
            call("POST", website + "/scheduledTask/attestation/modify", "{\"cycle\":" + kept.get("cycle")
                + ",\"beginTime\":" + kept.get("beginTime") + ",\"timeLength\":" + kept.get("timeLength") + "}");
        }
        assertAudited(logs, "Modify periodic attestation", "SUCCESSFUL",
            "Periodic attestation set to Cycle:2,Begin time:02:45:00,Time length:3");
    }

    @Test
    void pcrComManagerKeepsTheCombinationsWithAuditLogsAndChecksThemFirst() throws Exception {
        String pcr = Programs.website() + "/pcr";
        int logs = auditLogs().size();
        assertEquals("0", call("POST", pcr + "/add-pcr-combination", combination(0, "web-pcr", 1, DETAIL))
            .get("errorCode").getAsString());
        JsonObject added = listed(pcr, "web-pcr");
        long id = added.get("id").getAsLong();
        assertEquals("0", added.get("pcrList").getAsString());
        assertEquals("0", call("POST", pcr + "/update-pcr-combination", combination(id, "web-pcr", 1,
            DETAIL + "," + DETAIL.replace("\"pcrIndex\":0", "\"pcrIndex\":7"))).get("errorCode").getAsString());
        assertEquals("0,7", listed(pcr, "web-pcr").get("pcrList").getAsString());
        assertFalse(call("POST", pcr + "/used-pcr-combination", "{\"id\":" + id + "}").get("pcrComUsed")
            .getAsBoolean());
        JsonObject deleted = call("POST", pcr + "/delete-pcr-combination", "{\"id\":" + id + "}");
        assertEquals("web-pcr", deleted.get("pcrComName").getAsString());
        assertAudited(logs, "Add PCR combination", "SUCCESSFUL", "PCR combination web-pcr added");
        assertAudited(logs, "Modify PCR combination", "SUCCESSFUL", "PCR combination web-pcr modified");
        assertAudited(logs, "Delete PCR combination", "SUCCESSFUL", "PCR combination web-pcr deleted");

        // a refused combination is audited as a failure with its reason
        assertEquals("device.type.invalid", call("POST", pcr + "/add-pcr-combination",
            combination(0, "web-pcr-type", 0, DETAIL)).get("errorCode").getAsString());
        assertAudited(logs, "Add PCR combination", "FAILURE", "Failure reason: ");
        assertEquals(null, listed(pcr, "web-pcr-type"));
    }

    private static String combination(long id, String name, int objectType, String details) {
        return "{\"id\":" + id + ",\"pcrComName\":\"" + name + "\",\"objectType\":" + objectType
            + ",\"pcrComDetails\":[" + details + "]}";
    }

    private static JsonObject listed(String pcr, String name) throws Exception {
        for (JsonElement combination : call("GET", pcr + "/pcr-combination", null).getAsJsonArray("data")) {
            if (name.equals(combination.getAsJsonObject().get("pcrComName").getAsString())) {
                return combination.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray auditLogs() throws Exception {
        return JsonParser.parseString(Programs.call("GET", System.getProperty("rest.url.default")
            + "/rest/plat/audit/v1/logs", null)).getAsJsonArray();
    }

    private static void assertAudited(int from, String operation, String result, String detail) throws Exception {
        JsonArray logs = auditLogs();
        List<String> seen = new ArrayList<>();
        for (int i = from; i < logs.size(); i++) {
            JsonObject log = logs.get(i).getAsJsonObject();
            if (operation.equals(log.get("operation").getAsString()) && result.equals(log.get("result").getAsString())
                && log.get("detail").getAsString().startsWith(detail) && "admin".equals(log.get("userName")
                    .getAsString())) {
                return;
            }
            seen.add(log.toString());
        }
        throw new AssertionError(operation + " " + result + " " + detail + " not in " + seen);
    }

    private static JsonObject call(String method, String url, String body) throws Exception {
        return JsonParser.parseString(Programs.call(method, url, body)).getAsJsonObject();
    }
}
