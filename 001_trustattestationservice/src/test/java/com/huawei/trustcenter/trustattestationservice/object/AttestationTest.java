/*
 * Drives whole attestations over the REST interface and checks what they leave behind: per-board
 * reports, history, overview counts, alarms, the auto-attestation timer, and the outcome once a
 * baseline is gone. Most tests share one verificate of both elements through attestedOnce. It
 * records history sizes and the alarm count first, then polls until every board of the two
 * elements has a new history entry. Static fields hold that shared result, and both setup methods
 * are synchronized and flag-guarded, so setup runs once per class in any test order. Two tests
 * change server state and restore it in finally blocks.
 */
package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;

/**
 * Remote attestation of the NMS stand-in's devices through the programs: trustattestationservice asks on the
 * request topics, trustcontrolservice relays each request to the NMS stand-in and its answer back, stage by stage
 * (version, certificates, quote, boot log, IMA log). ne-0001 runs the software of its baseline, the kernel of
 * ne-0002 differs from it.
 */
class AttestationTest {
    /**
     * The two elements of the shared verificate; BOTH is the same list as a request body.
     */
    private static final String[] ELEMENTS = {"ne-0001", "ne-0002"};

    private static final String BOTH = "{\"objectIds\":[\"ne-0001\",\"ne-0002\"]}";

    /**
     * The answer of the shared verificate; null until attestedOnce has run, and that null check is
     * what limits the call to once.
     */
    private static JsonObject verificate;

    /**
     * Number of alarm reports before the shared verificate, so the alarm test scans only the
     * reports that came after it.
     */
    private static int alarmsBefore;

    /**
     * Set only after the devices are loaded and the baseline import answered errorCode 0; a failed
     * import leaves it false, so the next test retries.
     */
    private static boolean prepared;

    @Test
    void verificateEndsInTheReportsOfBothDevices() throws Exception {
        attestedOnce();
        // The whole answer is attached as the message, so a refusal shows its content.
        assertEquals("0", verificate.get("errorCode").getAsString(), verificate.toString());
        assertEquals(2, verificate.get("successNum").getAsInt());

        Map<String, String> boards = boards(ELEMENTS);
        // Both boards of ne-0001 pass, and RA-05201 is the code a trusted board carries in its
        // report.
        for (String board : new String[] {"ne-0001-mpu-1", "ne-0001-lpu-3"}) {
            JsonObject report = detail(boards.get(board));
            assertEquals("TRUSTED", report.get("trustStatus").getAsString(), board);
            assertEquals("RA-05201", report.get("errorCode").getAsString());
        }
        JsonObject report = detail(boards.get("ne-0002-mpu-1"));
        assertEquals("UNTRUSTED", report.get("trustStatus").getAsString());
        assertEquals("base.and.measure.is.not.same", report.get("errorCodeDetail").getAsString());
        // Only PCR 9, the one the differing kernel changes, is expected as "1"; every other
        // reported PCR as "2".
        for (JsonElement pcr : report.getAsJsonArray("pcrResultInfos")) {
            String index = pcr.getAsJsonObject().get("pcrIndex").getAsString();
            assertEquals("9".equals(index) ? "1" : "2", pcr.getAsJsonObject().get("pcrTrustStatus").getAsString(),
                "PCR " + index);
        }
    }

    @Test
    void historyAndOverviewCountTheResults() throws Exception {
        attestedOnce();
        Map<String, String> boards = boards(ELEMENTS);
        JsonObject latest = Programs.history(boards.get("ne-0002-mpu-1")).get(0).getAsJsonObject();
        // History gives trust status as a number, where the report detail gave the word UNTRUSTED.
        assertEquals(1, latest.get("trustStatus").getAsInt());
        assertEquals("RA-05104", latest.get("errorCode").getAsString());

        JsonObject overview = Programs.json("GET", Programs.attestation() + "/report/overview", null);
        // The overview groups results by error code with a count: the trusted side must hold
        // exactly one group, while the untrusted side is only checked to contain RA-05104 once and
        // may hold other groups.
        assertEquals("[{\"errorCode\":\"RA-05201\",\"num\":1}]", overview.get("trustResult").toString());
        assertTrue(overview.get("untrustResult").toString().contains("{\"errorCode\":\"RA-05104\",\"num\":1}"),
            overview.toString());
    }

    @Test
    void anUntrustedDeviceRaisesTheAlarm() throws Exception {
        attestedOnce();
        JsonArray alarms = alarms();
        boolean raised = false;
        // Each alarm report is an array of records; raised turns true once any record after
        // alarmsBefore has alarm id 921 with category 1.
        for (int i = alarmsBefore; i < alarms.size(); i++) {
            for (JsonElement alarm : alarms.get(i).getAsJsonArray()) {
                raised |= "921".equals(alarm.getAsJsonObject().get("alarmId").getAsString())
                    && alarm.getAsJsonObject().get("category").getAsInt() == 1;
            }
        }
        assertTrue(raised, alarms.toString());
    }

    @Test
    void theAutoAttestationTimerAttestsTheDevices() throws Exception {
        // Only prepared, not attestedOnce: here the timer supplies the attestation.
        prepared();
        String base = Programs.attestation();
        JsonObject kept = Programs.json("GET", base + "/scheduledTask/attestation/search", null);
        // The current schedule, minus its errorCode, is kept as the body the finally block posts
        // back to restore it.
        kept.remove("errorCode");
        try {
            // the timer sends only inside its window of the day: from midnight for 24 hours
            assertTrue(Programs.call("POST", base + "/scheduledTask/attestation/modify",
                "{\"cycle\":1,\"beginTime\":\"00:00:00\",\"timeLength\":24}").contains("\"errorCode\":\"0\""));
            // Boards of every element the admin sees, not only ELEMENTS, so attestedSince waits
            // until each of them has a new report.
            Map<String, String> boards = boards(Programs.objects("admin").keySet().toArray(new String[0]));
            Map<String, Integer> before = historySizes(boards);

            Scheduler scheduler = ApplicationContextProvider.getBean("scheduler", Scheduler.class);
            TriggerKey timer = TriggerKey.triggerKey("attest_timer", "attest_group");
            // Rescheduling attest_timer with a trigger that starts now fires the job at once and
            // keeps the rest of the trigger's settings.
            scheduler.rescheduleJob(timer, scheduler.getTrigger(timer).getTriggerBuilder().startNow().build());
            Programs.until(() -> attestedSince(boards, before));
            assertEquals("TRUSTED", detail(boards.get("ne-0001-mpu-1")).get("trustStatus").getAsString());
            assertEquals("UNTRUSTED", detail(boards.get("ne-0002-mpu-1")).get("trustStatus").getAsString());
        } finally {
            Programs.call("POST", base + "/scheduledTask/attestation/modify", kept.toString());
        }
    }

    @Test
    void anElementAttestedAgainWithoutItsBaselineShowsThatFailureNotTheEarlierResult() throws Exception {
        // The shared verificate runs first, so ne-0001 already has a TRUSTED report that the new
        // failure must replace.
        attestedOnce();
        String base = Programs.attestation();
        Map<String, String> boards = boards("ne-0001");
        Map<String, Integer> before = historySizes(boards);
        // Exactly one baseline is deleted, by its id.
        assertEquals(1, Programs.json("POST", base + "/baseline/delete-baseline-files",
            "{\"baselineIds\":[\"SecRouter_ATN910_V100R001C00_\"]}").get("successNum").getAsInt());
        try {
            // Waits until the baseline's detail search finds no entries before attesting again.
            Programs.until(() -> Programs.json("POST", base + "/baseline/search-baseline-detail-page",
                "{\"pageSize\":10,\"pageIndex\":1,\"productName\":\"SecRouter\",\"productType\":\"ATN910\","
                + "\"productVersion\":\"V100R001C00\"}").get("totalNum").getAsInt() == 0);
            // Attests ne-0001 alone; attestedSince then waits only for its boards.
            Programs.call("POST", base + "/report/verificate", "{\"objectIds\":[\"ne-0001\"]}");
            Programs.until(() -> attestedSince(boards, before));
            JsonArray objects = Programs.json("POST", base + "/objects/search", "{\"pageSize\":100,\"pageIndex\":1}")
                .getAsJsonArray("data");
            // RA-02001 must show in the object list, on both boards of the element and in the
            // board's report detail.
            assertEquals("RA-02001", objects.get(Programs.values(objects, "objectId").indexOf("ne-0001"))
                .getAsJsonObject().get("errorCode").getAsString());
            assertEquals(List.of("RA-02001", "RA-02001"), Programs.values(Programs.boards(
                Programs.objects("admin").get("ne-0001")), "errorCode"));
            assertEquals("RA-02001", detail(boards.get("ne-0001-mpu-1")).get("errorCode").getAsString());
        } finally {
            // Re-imports the baseline so later tests still find it.
            assertTrue(Programs.importBaseline(Programs.baselinePackage(null)).contains("\"errorCode\":\"0\""));
        }
    }

    /** Once for the class: the devices in, their baseline imported, then verificate of both and its end. */
    private static synchronized void attestedOnce() throws Exception {
        // If verificate is refused, no wait happens, and the failure shows in each test's
        // errorCode assertion.
        if (verificate == null) {
            prepared();
            Map<String, String> boards = boards(ELEMENTS);
            Map<String, Integer> before = historySizes(boards);
            alarmsBefore = alarms().size();
            verificate = Programs.json("POST", Programs.attestation() + "/report/verificate", BOTH);
            if ("0".equals(verificate.get("errorCode").getAsString())) {
                Programs.until(() -> attestedSince(boards, before));
            }
        }
    }

    private static synchronized void prepared() throws Exception {
        if (!prepared) {
            Programs.devices();
            assertTrue(Programs.importBaseline(Programs.baselinePackage(null)).contains("\"errorCode\":\"0\""));
            prepared = true;
        }
    }

    /** The row ids of the boards of the elements by board id. */
    private static Map<String, String> boards(String... elements) throws Exception {
        // A board id repeated across elements would keep only the last row id.
        Map<String, String> boards = new HashMap<>();
        Map<String, Long> objects = Programs.objects("admin");
        for (String element : elements) {
            for (JsonElement board : Programs.boards(objects.get(element))) {
                boards.put(board.getAsJsonObject().get("boardId").getAsString(),
                    board.getAsJsonObject().get("id").getAsString());
            }
        }
        return boards;
    }

    /** An attestation has ended when every board has one more report in its history. */
    private static boolean attestedSince(Map<String, String> boards, Map<String, Integer> before) throws Exception {
        // Strictly greater, so an unchanged history keeps Programs.until polling; with no boards
        // at all, allMatch is already true.
        Map<String, Integer> now = historySizes(boards);
        return now.keySet().stream().allMatch(board -> now.get(board) > before.get(board));
    }

    /**
     * Maps each board id to the length of its history list.
     */
    private static Map<String, Integer> historySizes(Map<String, String> boards) throws Exception {
        Map<String, Integer> sizes = new HashMap<>();
        for (Map.Entry<String, String> board : boards.entrySet()) {
            sizes.put(board.getKey(), Programs.history(board.getValue()).size());
        }
        return sizes;
    }

    /**
     * The first entry of the report detail for a board's row id.
     */
    private static JsonObject detail(String board) throws Exception {
        return Programs.json("GET", Programs.attestation() + "/report/detail?deviceId=" + board, null)
            .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** The alarms reported to the platform stand-in, one array of records a report. */
    private static JsonArray alarms() throws Exception {
        return Programs.platform("/rest/fault/v1/alarms");
    }
}
