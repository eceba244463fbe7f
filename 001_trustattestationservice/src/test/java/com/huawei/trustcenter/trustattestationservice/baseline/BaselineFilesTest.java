/*
 * Tests the baseline files of the attestation service: each test imports a baseline package for
 * its own product name, then checks the search listing and the detail count through the REST
 * endpoints. The id helper builds a baseline's id from the product name, with the same product
 * type and version that the detail query uses. Deletion is checked both through the delete
 * endpoint and by marking a baseline DELETE_ING and running the Quartz deletion job at once.
 */
package com.huawei.trustcenter.trustattestationservice.baseline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineStatus;
import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;

/**
 * The imported baseline files: their list, their deletion and the deletion timer.
 */
class BaselineFilesTest {
    @Test
    void listShowsTheFilesImportedWithinTheTimeWindow() throws Exception {
        // Times taken before and after the import bracket the import time, so the window [before,
        // after] must contain the file and a window ending at before - 1 must not.
        long before = System.currentTimeMillis();
        imported("ListRouter");
        long after = System.currentTimeMillis();

        assertTrue(list("\"startTime\":" + before + ",\"endTime\":" + after).contains(id("ListRouter")));
        assertFalse(list("\"startTime\":" + (before - 60_000) + ",\"endTime\":" + (before - 1))
            .contains(id("ListRouter")));
    }

    @Test
    void deleteRemovesTheBaselineWithItsDetails() throws Exception {
        imported("DeleteRouter");

        JsonObject answer = Programs.json("POST", Programs.attestation() + "/baseline/delete-baseline-files",
            "{\"baselineIds\":[\"" + id("DeleteRouter") + "\"]}");
        // One baseline was asked for and one must be deleted.
        assertEquals(1, answer.get("successNum").getAsInt(), answer.toString());
        assertFalse(list("").contains(id("DeleteRouter")));
        // The details are removed after the answer, so the count is polled until it reaches 0.
        Programs.until(() -> details("DeleteRouter") == 0);
    }

    @Test
    void deletionTimerRemovesTheBaselinesMarkedForDeletion() throws Exception {
        imported("MarkedRouter");
        // Marking the baseline DELETE_ING hides it from the list at once, while its 14 details
        // remain until the timer runs.
        ApplicationContextProvider.getBean("baselineService", BaselineService.class)
            .updateBaselineStatus(List.of(id("MarkedRouter")), BaselineStatus.DELETE_ING);
        assertFalse(list("").contains(id("MarkedRouter")));
        assertEquals(14, details("MarkedRouter"));

        // Runs the Quartz deletion job now instead of waiting for its schedule.
        ApplicationContextProvider.getBean("scheduler", Scheduler.class)
            .triggerJob(JobKey.jobKey("delete_baseline_timer", "delete_baseline_group"));
        Programs.until(() -> details("MarkedRouter") == 0);
    }

    private static void imported(String productName) throws Exception {
        assertTrue(Programs.importBaseline(Programs.baselinePackage(productName)).contains("\"errorCode\":\"0\""));
    }

    private static String id(String productName) {
        // The id is the product name followed by "_ATN910_V100R001C00_", the product type and
        // version of the imported package.
        return productName + "_ATN910_V100R001C00_";
    }

    private static String list(String window) throws Exception {
        return Programs.call("POST", Programs.attestation() + "/baseline/search-baseline-files",
            "{\"pageSize\":100,\"pageIndex\":1" + (window.isEmpty() ? "" : "," + window) + "}");
    }

    /** The count of the baseline's details. */
    private static int details(String productName) throws Exception {
        // totalNum counts every detail, not just the 10 on the requested page.
        return Programs.json("POST", Programs.attestation() + "/baseline/search-baseline-detail-page",
            "{\"pageSize\":10,\"pageIndex\":1,\"productName\":\"" + productName
            + "\",\"productType\":\"ATN910\",\"productVersion\":\"V100R001C00\"}").get("totalNum").getAsInt();
    }
}
