package com.huawei.trustcenter.trustattestationservice.baseline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;

import org.junit.jupiter.api.Test;

/**
 * Import of the signed baseline packages that the stand-in's baseline publisher makes.
 */
class BaselineImportTest {
    @Test
    void importsTheSignedPackageOfTheStandIn() throws Exception {
        JsonObject answer = JsonParser.parseString(Programs.importBaseline(Programs.baselinePackage("ImportRouter")))
            .getAsJsonObject();
        assertEquals("0", answer.get("errorCode").getAsString());

        JsonObject files = JsonParser.parseString(Programs.call("POST", Programs.attestation()
            + "/baseline/search-baseline-detail-page", "{\"pageSize\":100,\"pageIndex\":1,\"displayType\":\"pcrs\","
            + "\"productName\":\"ImportRouter\",\"productType\":\"ATN910\",\"productVersion\":\"V100R001C00\"}"))
            .getAsJsonObject();
        assertEquals(14, files.get("totalNum").getAsInt(), files.toString());
    }
}
