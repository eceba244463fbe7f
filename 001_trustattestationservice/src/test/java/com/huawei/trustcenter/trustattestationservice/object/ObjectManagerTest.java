/*
 * Calls the object endpoints and checks their answers against the loaded devices. @BeforeAll loads
 * the devices once and resolves the service base URL into base, which post() puts in front of each
 * path. Tests that change the trust policy of ne-0002's board read it first through policies() and
 * restore it in a finally block. The sync lock taken in one test is released the same way.
 */
package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;

/**
 * The object resources as the website calls them, over the devices of the NMS stand-in.
 */
class ObjectManagerTest {
    private static String base;

    @BeforeAll
    static void devices() throws Exception {
        Programs.devices();
        base = Programs.attestation();
    }

    @Test
    void theSearchFindsTheObjectsOfANameWithTheirNextAttestation() throws Exception {
        // Search by objectName matches one element here, and its nextAttestTime must be filled in.
        JsonObject page = post("/objects/search", "{\"objectName\":\"router-a\",\"pageSize\":10,\"pageIndex\":1}");
        assertEquals(1, page.get("totalNum").getAsInt());
        JsonObject object = page.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("ne-0001", object.get("objectId").getAsString());
        assertEquals("SecRouter", object.get("productName").getAsString());
        assertFalse(object.get("nextAttestTime").getAsString().isEmpty());
    }

    @Test
    void theDetailShowsTheObjectWithItsBoardsInTheAskedOrder() throws Exception {
        // sortType "1" orders by boardId descending: "ne-0001-mpu-1" comes before "ne-0001-lpu-3"
        // because 'm' sorts after 'l'.
        JsonObject detail = post("/objects/detail", "{\"objectInfoId\":" + Programs.objects("admin").get("ne-0001")
            + ",\"sortColumn\":\"boardId\",\"sortType\":\"1\"}");
        JsonObject object = detail.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("router-a", object.get("objectName").getAsString());
        assertEquals(List.of("ne-0001-mpu-1", "ne-0001-lpu-3"),
            Programs.values(object.getAsJsonArray("deviceInfos"), "boardId"));
    }

    @Test
    void aTrustPolicyUpdateGivesTheBoardsTheCombination() throws Exception {
        // Posts a combination with id 0 for object type 1, requiring PCR 0 only, under the name
        // the update below points to.
        post("/pcr/operate-pcr-combination", "{\"id\":0,\"pcrComName\":\"objects firmware only\",\"objectType\":1,"
            + "\"pcrComDefault\":false,\"pcrComDetails\":[{\"pcrIndex\":0,\"pcrDesc\":\"Firmware\",\"pcrRequire\":true,"
            + "\"measureIndex\":0,\"pcrDisabled\":false,\"pcrSource\":0,\"pcrMeasure\":0}]}");
        // Only the first board's policy is saved, since ne-0002 has a single board.
        String before = policies().get(0);
        try {
            // objectNames takes board ids here, the one board of ne-0002.
            JsonObject result = post("/objects/update",
                "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"objects firmware only\"}");
            assertEquals("0", result.get("errorCode").getAsString());
            assertEquals(1, result.get("successNum").getAsInt());
            assertEquals(List.of("objects firmware only"), policies());
        } finally {
            post("/objects/update", "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"" + before + "\"}");
        }
    }

    @Test
    void aTrustPolicyUpdateIsRefusedForAnUnknownCombinationAndWhileASyncRuns() throws Exception {
        // An unknown combination name is refused by its own error code, before any lock is
        // involved.
        assertEquals("trustpolicy.is.not.exist", post("/objects/update",
            "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"no such combination\"}")
            .get("errorCode").getAsString());

        ServiceStatusService status = ApplicationContextProvider.getBean("serviceStatusService",
            ServiceStatusService.class);
        String before = policies().get(0);
        // lockSync answers "0" when it took the lock; while it is held, the update is refused with
        // trust.policy.sync and nothing changes.
        assertEquals("0", status.lockSync(System.currentTimeMillis()));
        try {
            JsonObject result = post("/objects/update",
                "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"Network default\"}");
            assertEquals("trust.policy.sync", result.get("errorCode").getAsString());
            assertEquals(0, result.get("successNum").getAsInt());
        } finally {
            // Released in finally, so a failed assertion cannot leave later syncs and updates
            // locked out.
            status.unLockSync();
        }
        // The refused update left the policy as it was.
        assertEquals(List.of(before), policies());
    }

    @Test
    void theNextAutoSyncTimeIsTheNextRunOfTheIncrementalSyncTimer() throws Exception {
        JsonObject answer = Programs.json("GET", base + "/objects/sync-time", null);
        // The answer is compared with the Quartz trigger's next fire time, formatted in UTC to the
        // second, as autoSyncTime must be.
        long next = ApplicationContextProvider.getBean("scheduler", Scheduler.class)
            .getTrigger(new TriggerKey("syn_inc_timer", "syn_group")).getNextFireTime().getTime();
        assertEquals("0", answer.get("errorCode").getAsString());
        assertEquals(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC)
            .format(java.time.Instant.ofEpochMilli(next)), answer.get("autoSyncTime").getAsString());
    }

    /**
     * pcrComName of each board of ne-0002, in the order the boards endpoint lists them.
     */
    private static List<String> policies() throws Exception {
        return Programs.values(Programs.boards(Programs.objects("admin").get("ne-0002")), "pcrComName");
    }

    private static JsonObject post(String path, String body) throws Exception {
        return Programs.json("POST", base + path, body);
    }
}
