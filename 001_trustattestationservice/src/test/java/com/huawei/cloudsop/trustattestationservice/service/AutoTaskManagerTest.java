/*
 * Checks through the REST API that the periodic attestation's schedule can be read and changed,
 * and that the automatic sync time moves with it. Also checks that the NMS type reported is NCE,
 * the NETWORK_TYPE that Programs sets when the test run gives none.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import static com.huawei.cloudsop.trustattestationservice.Programs.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;

import org.junit.jupiter.api.Test;

/**
 * The interval of the periodic attestation, and the NMS type of the install.
 */
class AutoTaskManagerTest {
    @Test
    void thePeriodicAttestationIsReadAndMovedWithTheIncrementalSyncAnHourBefore() throws Exception {
        String base = Programs.attestation();
        // The schedule in force is read first so that the finally block can write it back, keeping
        // the other tests of the shared service on the same schedule.
        JsonObject kept = json("GET", base + "/scheduledTask/attestation/search", null);
        assertEquals("0", kept.get("errorCode").getAsString());
        try {
            assertEquals("0", json("POST", base + "/scheduledTask/attestation/modify",
                "{\"cycle\":3,\"beginTime\":\"05:15:00\",\"timeLength\":6}").get("errorCode").getAsString());
            JsonObject changed = json("GET", base + "/scheduledTask/attestation/search", null);
            assertEquals(3, changed.get("cycle").getAsInt());
            assertEquals("05:15:00", changed.get("beginTime").getAsString());
            assertEquals(6, changed.get("timeLength").getAsInt());
            String syncTime = json("GET", base + "/objects/sync-time", null).get("autoSyncTime").getAsString();
            // With beginTime 05:15:00, autoSyncTime must end in 04:15:00, one hour earlier; only
            // the time of day is checked.
            assertTrue(syncTime.endsWith(" 04:15:00"), syncTime);
        } finally {
            // The search answer carries errorCode beside the schedule fields; removing it leaves a
            // body that modify accepts.
            kept.remove("errorCode");
            json("POST", base + "/scheduledTask/attestation/modify", kept.toString());
        }
    }

    @Test
    void theNmsTypeIsTheNetworkTypeOfTheInstall() throws Exception {
        assertEquals("NCE", json("GET", Programs.attestation() + "/configure/nms-type", null).get("nmsType")
            .getAsString());
    }
}
