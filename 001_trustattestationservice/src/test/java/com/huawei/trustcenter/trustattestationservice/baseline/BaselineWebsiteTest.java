/*
 * Checks the website's baseline resources against a running service. It imports packages through
 * Programs, lists and pages them through the website address, and deletes one, then looks for its
 * audit entry. It also calls the snapshot search, expecting request.incorrect. Each test imports a
 * package with its own product name, so their rows do not collide.
 */
package com.huawei.trustcenter.trustattestationservice.baseline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;

import org.junit.jupiter.api.Test;

/**
 * The website's baseline resources against the running trustattestationservice.
 */
class BaselineWebsiteTest {
    @Test
    void websiteListsAndPagesTheImportedBaselines() throws Exception {
        Programs.importBaseline(Programs.baselinePackage("WebListRouter"));
        String web = Programs.website();

        // The id joins product name, type and version with underscores and ends in one, as the
        // other baseline tests also expect.
        assertTrue(Programs.call("POST", web + "/baseline/search-baseline-files", "{\"pageSize\":100,\"pageIndex\":1}")
            .contains("\"id\":\"WebListRouter_ATN910_V100R001C00_\""));
        JsonObject page = Programs.json("POST", web + "/baseline/search-baseline-detail-page",
            "{\"pageSize\":10,\"pageIndex\":2,\"productName\":\"WebListRouter\",\"productType\":\"ATN910\","
                + "\"productVersion\":\"V100R001C00\"}");
        // Same paging as the direct service call: page 2 with size 10 over 14 details holds the
        // last 4.
        assertEquals(14, page.get("totalNum").getAsInt());
        assertEquals(4, page.getAsJsonArray("data").size());
    }

    @Test
    void websiteDeletesABaselineAndWritesTheAuditLog() throws Exception {
        Programs.importBaseline(Programs.baselinePackage("WebDeleteRouter"));

        JsonObject answer = Programs.json("POST", Programs.website() + "/baseline/delete-baseline-files",
            "{\"baselineIds\":[\"WebDeleteRouter_ATN910_V100R001C00_\"]}");
        // One id is sent and successNum must count it as deleted.
        assertEquals(1, answer.get("successNum").getAsInt(), answer.toString());
        String logs = Programs.platform("/rest/plat/audit/v1/logs").toString();
        assertTrue(logs.contains("Baseline files deleted: WebDeleteRouter_ATN910_V100R001C00_"), logs);
    }

    @Test
    void snapshotsAreRefusedUnlessTheNmsIsMaeCn() throws Exception {
        // Only the errorCode substring is checked, not the rest of the answer.
        assertTrue(Programs.call("POST", Programs.website() + "/baseline/search-snapshot-objects",
            "{\"pageSize\":10,\"pageIndex\":1}").contains("\"errorCode\":\"request.incorrect\""));
    }
}
