/*
 * Drives the running service over HTTP to check the PCR snapshot baselines of one board. The
 * one-time setup does four things in order. It creates a PCR combination of PCRs 0 and 9 and
 * assigns it to board ne-0001-mpu-1. It then stores the row ids of the element and the board in
 * static fields. Last, it runs a first attestation so that the board gets two snapshot rows. Every
 * test reads or changes those same rows, and snapshotTaken resets the stored baselines before each
 * snapshot request so that the request's effect can be seen.
 */
package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.object.dao.PcrBaselineDao;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The snapshot baselines of hosts (NMS MAE-CN; run by the surefire execution mae-cn): board ne-0001-mpu-1 is given a
 * PCR combination whose PCRs 0 and 9 are checked against snapshots of its own values.
 */
class SnapshotMaeCnTest {
    /**
     * Base URL of the attestation service, set once in the setup and used by every test and
     * helper.
     */
    private static String base;

    /**
     * Row id of element ne-0001 from the snapshot-object search; nodes() needs it to list the
     * element's boards.
     */
    private static long objectInfoId;

    /**
     * Row id of board ne-0001-mpu-1, not its node id; the DAO and the snapshot search key the PCR
     * rows by this id.
     */
    private static String boardRowId;

    @BeforeAll
    static void snapshotCombination() throws Exception {
        Programs.devices();
        base = Programs.attestation();
        Programs.call("POST", base + "/pcr/operate-pcr-combination", "{\"id\":0,\"pcrComName\":\"Snapshot host\","
            + "\"objectType\":0,\"pcrComDetails\":[" + snapshotPcr(0) + "," + snapshotPcr(9) + "]}");
        // Polled until the reply holds errorCode "0", because one request on its own may not
        // succeed yet.
        Programs.until(() -> Programs.call("POST", base + "/objects/update",
            "{\"objectNames\":[\"ne-0001-mpu-1\"],\"trustPolicy\":\"Snapshot host\"}").contains("\"errorCode\":\"0\""));
        // Takes the first hit, so the objectId filter must put ne-0001 ahead of any other match.
        objectInfoId = data(base + "/baseline/search-snapshot-objects",
            "{\"pageSize\":10,\"pageIndex\":1,\"objectId\":\"ne-0001\"}").get(0).getAsJsonObject().get("id")
            .getAsLong();
        // ne-0001-mpu-1 is the only snapshot board expected, so its row is the first node.
        boardRowId = nodes().get(0).getAsJsonObject().get("id").getAsString();
        // the first attestation of a host keeps its PCR values as its baseline
        Programs.call("POST", base + "/report/verificate", "{\"objectIds\":[\"ne-0001\"]}");
        // Waits until both PCRs of the combination, 0 and 9, have a snapshot row; the tests rely
        // on this count of two.
        Programs.until(() -> snapshots().size() == 2);
    }

    @Test
    void searchFindsTheObjectsAndTheBoardsWithSnapshotPcrs() throws Exception {
        JsonArray objects = data(base + "/baseline/search-snapshot-objects", "{\"pageSize\":10,\"pageIndex\":1}");
        assertEquals(List.of("ne-0001", "ne-0002", "ne-0003"), Programs.values(objects, "objectId"));
        assertEquals(List.of("ne-0001-mpu-1"), Programs.values(nodes(), "nodeId"));
    }

    @Test
    void theFirstAttestationImportsTheBaselineThatTheDeviceSends() throws Exception {
        String systemLogs = Programs.platform("/rest/plat/audit/v1/systemlogs").toString();
        assertTrue(systemLogs.contains("\"operation\":\"Synchronize baseline\",\"level\":\"RISK\",\"result\":"
            + "\"SUCCESSFUL\",\"source\":\"Trust Center\",\"detail\":\"baseline.tar.gz\""), systemLogs);
    }

    @Test
    void nodeSnapshotTakesTheBoardsPcrValuesAsItsBaseline() throws Exception {
        snapshotTaken(base + "/baseline/create-node-snapshots", "{\"ids\":[\"ne-0001-mpu-1\"]}");
    }

    @Test
    void objectSnapshotTakesThePcrValuesOfItsSnapshotBoards() throws Exception {
        snapshotTaken(base + "/baseline/create-object-snapshots", "{\"ids\":[\"ne-0001\"]}");
    }

    @Test
    void updateAcceptsTheCurrentValueAsTheBaselineWithItsReason() throws Exception {
        PcrBaselineDao dao = ApplicationContextProvider.getBean("pcrBaselineDao", PcrBaselineDao.class);
        // findPcrBaseline maps the integer PCR index to its row, so get(9) is the PCR 9 row of the
        // board.
        PcrBaseline changed = dao.findPcrBaseline(boardRowId).get(9);
        // Writes a 64-character current value straight into the database, so that it differs from
        // the stored baseline.
        changed.setPcrValue("AB".repeat(32));
        dao.update(changed);

        JsonObject answer = Programs.json("POST", base + "/baseline/update-snapshot-value",
            "{\"id\":" + changed.getId() + ",\"reason\":\"kernel update\"}");
        assertEquals("kernel update", answer.get("reason").getAsString(), answer.toString());
        // The list comes in index order 0, 9, so entry 1 is PCR 9, whose baseline now equals the
        // current value written above.
        assertEquals("AB".repeat(32), snapshots().get(1).getAsJsonObject().get("baselineValue").getAsString());
    }

    @Test
    void websiteSearchesAndUpdatesTheSnapshots() throws Exception {
        String web = Programs.website();
        assertEquals(List.of("ne-0001", "ne-0002", "ne-0003"), Programs.values(data(web
            + "/baseline/search-snapshot-objects", "{\"pageSize\":10,\"pageIndex\":1}"), "objectId"));
        assertEquals(List.of("ne-0001-mpu-1"), Programs.values(data(web + "/baseline/search-snapshot-nodes",
            "{\"objectInfoId\":" + objectInfoId + "}"), "nodeId"));
        JsonArray snapshots = Programs.json("POST", web + "/baseline/search-snapshots",
            "{\"id\":\"" + boardRowId + "\"}").getAsJsonArray("snapshotDtoList");
        // The entries come ordered by PCR index, and their ids are the ids that
        // update-snapshot-value takes.
        assertEquals(List.of("0", "9"), Programs.values(snapshots, "pcrIndex"));

        Programs.call("POST", web + "/baseline/update-snapshot-value", "{\"id\":"
            + snapshots.get(0).getAsJsonObject().get("id") + ",\"reason\":\"checked\"}");
        // The JSON text of the logs escapes the newline between the two lines of the detail, hence
        // the backslash-n in the searched string.
        assertTrue(auditLogs().contains("PCR index:0\\nUpdate reason:checked"), auditLogs());
    }

    @Test
    void websiteTakesNodeAndObjectSnapshots() throws Exception {
        String web = Programs.website();
        snapshotTaken(web + "/baseline/create-node-snapshots", "{\"ids\":[\"ne-0001-mpu-1\"]}");
        snapshotTaken(web + "/baseline/create-object-snapshots", "{\"ids\":[\"ne-0001\"]}");
        assertTrue(auditLogs().contains("Create node snapshots") && auditLogs().contains("Create object snapshots"));
    }

    /** The request replaces the board's baseline, an old snapshot, by its current values of PCR 0 and 9. */
    private static void snapshotTaken(String url, String body) throws Exception {
        PcrBaselineDao dao = ApplicationContextProvider.getBean("pcrBaselineDao", PcrBaselineDao.class);
        // Sets every PCR row's baseline to 64 zero characters, so a baseline that matches the
        // current value afterwards can only come from the request.
        for (PcrBaseline old : dao.findPcrBaseline(boardRowId).values()) {
            old.setBaselineValue("00".repeat(32));
            dao.update(old);
        }
        // Confirms the reset is visible through the service before the request is sent.
        assertEquals("00".repeat(32), snapshots().get(0).getAsJsonObject().get("baselineValue").getAsString());

        assertEquals("0", Programs.json("POST", url, body).get("errorCode").getAsString());
        // The result may not show at once, so this polls until both rows are present and each
        // row's current value equals its baseline; any mismatch returns false straight away.
        Programs.until(() -> {
            JsonArray snapshots = snapshots();
            for (JsonElement snapshot : snapshots) {
                JsonObject value = snapshot.getAsJsonObject();
                if (!value.get("pcrCurrentValue").equals(value.get("baselineValue"))) {
                    return false;
                }
            }
            return snapshots.size() == 2;
        });
    }

    private static String auditLogs() throws Exception {
        return Programs.platform("/rest/plat/audit/v1/logs").toString();
    }

    /**
     * JSON of one PCR entry of the combination; only the index and the description change with the
     * argument.
     */
    private static String snapshotPcr(int index) {
        return "{\"pcrIndex\":" + index + ",\"pcrDesc\":\"PCR " + index + "\",\"pcrRequire\":true,\"measureIndex\":0,"
            + "\"pcrDisabled\":false,\"pcrSource\":1,\"pcrMeasure\":1}";
    }

    private static JsonArray nodes() throws Exception {
        return data(base + "/baseline/search-snapshot-nodes", "{\"objectInfoId\":" + objectInfoId + "}");
    }

    /**
     * Lists the board's PCR rows, each with its current value and its baseline value, under
     * snapshotDtoList.
     */
    private static JsonArray snapshots() throws Exception {
        return Programs.json("POST", base + "/baseline/search-snapshots", "{\"id\":\"" + boardRowId + "\"}")
            .getAsJsonArray("snapshotDtoList");
    }

    private static JsonArray data(String url, String body) throws Exception {
        return Programs.json("POST", url, body).getAsJsonArray("data");
    }
}
