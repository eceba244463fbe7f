/*
 * Tests the website's REST resources running over the attestation service. Most tests compare a
 * website answer with the service's own answer for the same data, make a change through the
 * website, and put the old value back in a finally block. Each test that writes records the count
 * of platform audit logs first; assertAudited then searches only the entries after that index for
 * one with the expected operation, result, detail prefix and user "admin". The private helpers
 * build PCR combination bodies, find combinations by name, and turn object and board lists into
 * sorted sets and lists so they can be compared regardless of order.
 */
package com.huawei.cloudsop.trustwebsite.service;

import static com.huawei.cloudsop.trustattestationservice.Programs.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/**
 * The website's REST resources over the running trustattestationservice: what the website reads of the service's
 * answers, its own checks, and the audit logs that it writes to the platform.
 */
class TrustWebsiteResourcesTest {
    /**
     * A single firmware detail with pcrSource and pcrMeasure 0.
     */
    private static final String DETAIL = "{\"pcrIndex\":0,\"pcrDesc\":\"firmware\",\"pcrRequire\":true,"
        + "\"measureIndex\":0,\"pcrSource\":0,\"pcrMeasure\":0}";

    @Test
    void certManagerReadsAndChangesTheAkTypeWithAnAuditLog() throws Exception {
        String website = Programs.website();
        // The website passes on the service's akType unchanged.
        assertEquals(json("GET", Programs.attestation() + "/cert/aktype/search", null).get("akType"),
            json("GET", website + "/cert/aktype/search", null).get("akType"));
        // Audit log count before the change; only entries from this index on are searched.
        int logs = auditLogs().size();
        try {
            assertEquals("0", json("POST", website + "/cert/aktype/modify", "{\"akType\":1,\"objectType\":1}")
                .get("errorCode").getAsString());
            assertEquals(1, json("GET", website + "/cert/aktype/search", null).getAsJsonObject("akType")
                .get("akType").getAsInt());
        } finally {
            // Restores akType 0 for object type 1, even if an assertion fails.
            json("POST", website + "/cert/aktype/modify", "{\"akType\":0,\"objectType\":1}");
        }
        // For akType 1 the audit detail begins "Identity verification set to LAK".
        assertAudited(logs, "Modify identity verification", "SUCCESSFUL", "Identity verification set to LAK");
    }

    @Test
    void configureManagerAnswersTheNmsTypeAndTheTimeZone() throws Exception {
        JsonObject nmsType = json("GET", Programs.website() + "/configure/nms-type", null);
        assertEquals("NCE", nmsType.get("nmsType").getAsString());
        // Only the presence of the time zone offset is checked, not its value.
        assertTrue(nmsType.has("dateZoneOffset"));
    }

    @Test
    void trustWebsiteManagerReadsAndChangesThePeriodicAttestationWithAnAuditLog() throws Exception {
        String website = Programs.website();
        // The current schedule is kept so that it can be restored afterwards.
        JsonObject kept = json("GET", website + "/scheduledTask/attestation/search", null);
        assertEquals(json("GET", Programs.attestation() + "/scheduledTask/attestation/search", null)
            .get("beginTime"), kept.get("beginTime"));
        int logs = auditLogs().size();
        try {
            assertEquals("0", json("POST", website + "/scheduledTask/attestation/modify",
                "{\"cycle\":2,\"beginTime\":\"02:45:00\",\"timeLength\":3}").get("errorCode").getAsString());
            assertEquals("02:45:00", json("GET", website + "/scheduledTask/attestation/search", null)
                .get("beginTime").getAsString());
        } finally {
            // The kept JSON elements are spliced in as they are; beginTime's toString keeps its
            // quotes, so the body stays valid JSON.
            json("POST", website + "/scheduledTask/attestation/modify", "{\"cycle\":" + kept.get("cycle")
                + ",\"beginTime\":" + kept.get("beginTime") + ",\"timeLength\":" + kept.get("timeLength") + "}");
        }
        assertAudited(logs, "Modify periodic attestation", "SUCCESSFUL",
            "Periodic attestation set to Cycle:2,Begin time:02:45:00,Time length:3");

        logs = auditLogs().size();
        // A body without a cycle must be refused; any error code other than "0" is accepted.
        JsonObject withoutCycle = json("POST", website + "/scheduledTask/attestation/modify",
            "{\"beginTime\":\"02:45:00\",\"timeLength\":3}");
        assertFalse("0".equals(withoutCycle.get("errorCode").getAsString()), withoutCycle.toString());
        // An empty detail prefix matches any detail, so only the operation, the FAILURE result and
        // the user are checked.
        assertAudited(logs, "Modify periodic attestation", "FAILURE", "");
    }

    @Test
    void pcrComManagerKeepsTheCombinationsWithAuditLogsAndChecksThemFirst() throws Exception {
        String pcr = Programs.website() + "/pcr";
        int logs = auditLogs().size();
        // The website uses separate add and update endpoints, where the service has one operate
        // endpoint.
        assertEquals("0", json("POST", pcr + "/add-pcr-combination", combination(0, "web-pcr", 1, DETAIL))
            .get("errorCode").getAsString());
        JsonObject added = listed(pcr, "web-pcr");
        long id = added.get("id").getAsLong();
        assertEquals("0", added.get("pcrList").getAsString());
        // The update adds a second detail, a copy of the first with PCR index 7.
        assertEquals("0", json("POST", pcr + "/update-pcr-combination", combination(id, "web-pcr", 1,
            DETAIL + "," + DETAIL.replace("\"pcrIndex\":0", "\"pcrIndex\":7"))).get("errorCode").getAsString());
        assertEquals("0,7", listed(pcr, "web-pcr").get("pcrList").getAsString());
        assertFalse(json("POST", pcr + "/used-pcr-combination", "{\"id\":" + id + "}").get("pcrComUsed")
            .getAsBoolean());
        JsonObject deleted = json("POST", pcr + "/delete-pcr-combination", "{\"id\":" + id + "}");
        assertEquals("web-pcr", deleted.get("pcrComName").getAsString());
        // All three searches start from the same index, so the order of the three entries is not
        // checked.
        assertAudited(logs, "Add PCR combination", "SUCCESSFUL", "PCR combination web-pcr added");
        assertAudited(logs, "Modify PCR combination", "SUCCESSFUL", "PCR combination web-pcr modified");
        assertAudited(logs, "Delete PCR combination", "SUCCESSFUL", "PCR combination web-pcr deleted");

        // a refused combination is audited as a failure with its reason
        assertEquals("device.type.invalid", json("POST", pcr + "/add-pcr-combination",
            combination(0, "web-pcr-type", 0, DETAIL)).get("errorCode").getAsString());
        // A refused add is audited as a failure whose detail begins with the failure reason.
        assertAudited(logs, "Add PCR combination", "FAILURE", "Failure reason: ");
        assertEquals(null, listed(pcr, "web-pcr-type"));
    }

    @Test
    void objectManagerReadsTheObjectsAndSetsPoliciesAndSyncsWithAuditLogs() throws Exception {
        Programs.devices();
        String website = Programs.website();
        String attestation = Programs.attestation();
        String page = "{\"pageIndex\":1,\"pageSize\":50}";
        // Both sides must list the same set of object ids for page 1 of 50.
        assertEquals(objectIds(json("POST", attestation + "/objects/search", page)),
            objectIds(json("POST", website + "/objects/search", page)));
        // A name with angle brackets is refused before any search.
        assertEquals("device.name.format.invalid", json("POST", website + "/objects/search",
            "{\"pageIndex\":1,\"pageSize\":50,\"objectName\":\"<router>\"}").get("errorCode").getAsString());
        // Takes the first object that the search for "router-a" returns.
        JsonObject routerA = json("POST", website + "/objects/search",
            "{\"pageIndex\":1,\"pageSize\":50,\"objectName\":\"router-a\"}").getAsJsonArray("data").get(0)
            .getAsJsonObject();
        String objectInfoId = "{\"objectInfoId\":" + routerA.get("id").getAsLong() + "}";
        // Both the boards endpoint and the detail endpoint must list router-a's two boards, sorted
        // by id.
        assertEquals(List.of("ne-0001-lpu-3", "ne-0001-mpu-1"), boardIds(json("POST", website + "/objects/boards",
            objectInfoId).getAsJsonArray("data")));
        assertEquals(List.of("ne-0001-lpu-3", "ne-0001-mpu-1"), boardIds(json("POST", website + "/objects/detail",
            objectInfoId).getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("deviceInfos")));
        assertEquals(json("GET", attestation + "/objects/sync-time", null).get("autoSyncTime"),
            json("GET", website + "/objects/sync-time", null).get("autoSyncTime"));

        int logs = auditLogs().size();
        Programs.idle();
        assertEquals("0", json("POST", website + "/objects/update",
            "{\"objectNames\":[\"ne-0001-lpu-3\"],\"trustPolicy\":\"Network default\"}").get("errorCode")
            .getAsString());
        assertAudited(logs, "Modify trust policy", "SUCCESSFUL", "Object IDs:ne-0001-lpu-3");
        // Start time of the sync, used by syncEnded to tell when this sync has finished.
        long start = System.currentTimeMillis();
        assertEquals("0", json("POST", website + "/objects/sync-data", "{\"scope\":\"INCREMENT\"}")
            .get("errorCode").getAsString());
        Programs.until(() -> Programs.syncEnded(start));
        Programs.idle();
        assertAudited(logs, "Synchronize data", "SUCCESSFUL", "Synchronization scope:Incremental");
    }

    @Test
    void portalManagerCountsTheDevicesAttestsThemAndReadsTheirReportsWithAnAuditLog() throws Exception {
        Programs.devices();
        String website = Programs.website();
        String attestation = Programs.attestation();
        String board = null;
        // Finds the id of board ne-0001-mpu-1 among admin's objects; board stays null if it is not
        // listed.
        for (JsonElement each : Programs.boards(Programs.objects("admin").get("ne-0001"))) {
            if ("ne-0001-mpu-1".equals(each.getAsJsonObject().get("boardId").getAsString())) {
                board = each.getAsJsonObject().get("id").getAsString();
            }
        }
        String reportUrl = attestation + "/report/detail?deviceId=" + board;
        Programs.idle();
        int logs = auditLogs().size();
        // This format has fixed-width fields with the most significant first, so a string
        // comparison with updateTime orders the times correctly.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Of the two objects only ne-0001 exists, so successNum is 1, and the audit detail names
        // both devices and gives a reason for ne-none.
        JsonObject attested = json("POST", website + "/report/verificate", "{\"objectIds\":[\"ne-0001\",\"ne-none\"]}");
        assertEquals("0", attested.get("errorCode").getAsString());
        assertEquals(1, attested.get("successNum").getAsInt());
        assertAudited(logs, "Real-time attestation", "SUCCESSFUL",
            "Devices attested: ne-0001,ne-none\nDevice: ne-none, Reason:");
        // Attestation runs asynchronously, so this polls until the board's newest report was
        // updated at or after the start.
        Programs.until(() -> {
            JsonArray reports = json("GET", reportUrl, null).getAsJsonArray("data");
            return reports.size() > 0
                && reports.get(0).getAsJsonObject().get("updateTime").getAsString().compareTo(start) >= 0;
        });
        Programs.idle();

        JsonArray reports = json("POST", website + "/report/detail", "{\"deviceId\":\"" + board + "\"}")
            .getAsJsonArray("data");
        assertEquals(board, reports.get(0).getAsJsonObject().get("deviceId").getAsString());
        JsonArray history = json("POST", website + "/report/history",
            "{\"deviceId\":\"" + board + "\",\"selectTime\":24}").getAsJsonArray("data");
        assertFalse(history.isEmpty());
        // The website's history holds as many entries as the history read through the helper.
        assertEquals(Programs.history(board).size(), history.size());
        JsonObject counts = json("GET", attestation + "/report/overview", null);
        JsonArray statusData = json("GET", website + "/report/overview", null).getAsJsonArray("statusData");
        // The website's statusData is [unknown, untrusted, trusted, unable], where the first three
        // are the sums of the service's per-category "num" counts.
        assertEquals(List.of(sum(counts.getAsJsonArray("unkownResult")), sum(counts.getAsJsonArray("untrustResult")),
            sum(counts.getAsJsonArray("trustResult")), counts.get("unableResult").getAsInt()),
            List.of(statusData.get(0).getAsInt(), statusData.get(1).getAsInt(), statusData.get(2).getAsInt(),
                statusData.get(3).getAsInt()));
        String page = "{\"pageIndex\":1,\"pageSize\":50}";
        assertEquals(objectIds(json("POST", attestation + "/objects/search", page)),
            objectIds(json("POST", website + "/report/search", page)));
    }

    /**
     * Adds the "num" field of every entry; an empty array gives 0.
     */
    private static int sum(JsonArray statistics) {
        int sum = 0;
        for (JsonElement each : statistics) {
            sum += each.getAsJsonObject().get("num").getAsInt();
        }
        return sum;
    }

    /**
     * A sorted set, so two answers with the same ids in a different order compare equal.
     */
    private static Set<String> objectIds(JsonObject page) {
        assertTrue(page.has("data"), page.toString());
        return new TreeSet<>(Programs.values(page.getAsJsonArray("data"), "objectId"));
    }

    private static List<String> boardIds(JsonArray boards) {
        List<String> ids = Programs.values(boards, "boardId");
        Collections.sort(ids);
        return ids;
    }

    private static String combination(long id, String name, int objectType, String details) {
        return "{\"id\":" + id + ",\"pcrComName\":\"" + name + "\",\"objectType\":" + objectType
            + ",\"pcrComDetails\":[" + details + "]}";
    }

    /**
     * The website listing takes no language parameter; returns the first combination with the
     * name, or null.
     */
    private static JsonObject listed(String pcr, String name) throws Exception {
        for (JsonElement combination : json("GET", pcr + "/pcr-combination", null).getAsJsonArray("data")) {
            if (name.equals(combination.getAsJsonObject().get("pcrComName").getAsString())) {
                return combination.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray auditLogs() throws Exception {
        return Programs.platform("/rest/plat/audit/v1/logs");
    }

    /**
     * Scans the audit logs from index "from" and returns on the first entry whose operation and
     * result match, whose detail starts with the given text and whose user is "admin". For
     * example, with 5 logs before the action, entries 5 onwards are searched. If none matches, the
     * AssertionError lists every entry it scanned.
     */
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
}
