/*
 * Checks over HTTP that a user can only reach the elements assigned to them. It also checks that
 * the scheduled user refresh job picks up an element added after startup. That element ends up in
 * Redis and in the admin's asset list.
 */
package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserAssetRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * The users' assets: the platform stand-in gives operator ne-0001 only, admin every element.
 */
class UserAssetTest {
    private static String base;

    @BeforeAll
    static void devices() throws Exception {
        Programs.devices();
        base = Programs.attestation();
    }

    @Test
    void aUserSeesTheAssetsThatTheirFirstRequestBroughtAndGetsNothingOfTheOthers() throws Exception {
        // The operator's asset list may be empty at first, so it is polled until it is filled.
        Programs.until(() -> !Programs.objects("operator").isEmpty());
        assertEquals(Set.of("ne-0001"), Programs.objects("operator").keySet());
        // Row id of an element the operator does not own, read through the admin's view.
        long other = Programs.objects("admin").get("ne-0002");
        assertEquals("data.not.exist", answer("GET", "/objects/boards?objectInfoId=" + other, null)
            .get("errorCode").getAsString());
        assertNull(answer("POST", "/objects/detail", "{\"objectInfoId\":" + other + "}").get("data"));
        assertEquals("trust.policy.illegal", answer("POST", "/objects/update",
            "{\"objectNames\":[\"ne-0002-mpu-1\"],\"trustPolicy\":\"Network default\"}")
            .get("errorCode").getAsString());
    }

    @Test
    void theRefreshTimerGivesTheUsersTheElementsThatCameSince() throws Exception {
        // Pushes an added element, which the finally block removes again so that other tests see
        // the original set.
        ObjectSyncTest.increment(ObjectSyncTest.element("ADD", "objects-ne-2", "objects-refreshed"));
        try {
            // Runs the Quartz job now instead of waiting for its schedule.
            ApplicationContextProvider.getBean("scheduler", Scheduler.class)
                .triggerJob(new JobKey("user_refresh_timer", "user_group"));
            // the refresh writes the users' assets to the database, then to Redis
            Programs.until(() -> ApplicationContextProvider.getBean("userAssetRedisImpl", UserAssetRedisImpl.class)
                .getValueKey("admin").contains("objects-ne-2"));
            assertTrue(Programs.objects("admin").containsKey("objects-ne-2"));
        } finally {
            ObjectSyncTest.increment(ObjectSyncTest.element("DELETE", "objects-ne-2", "objects-refreshed"));
        }
    }

    /**
     * Sends every request as the operator, whose only element is ne-0001.
     */
    private static JsonObject answer(String method, String path, String body) throws Exception {
        return Programs.json("operator", method, base + path, body);
    }
}
