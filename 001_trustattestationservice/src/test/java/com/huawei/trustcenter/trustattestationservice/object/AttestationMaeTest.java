package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;

import org.junit.jupiter.api.Test;

/**
 * Attestation with the NMS MAE (run by the surefire execution mae): the full sync brings its elements in as wireless
 * objects and their baseline over SFTP; MAE registers the EK certificate service only.
 */
class AttestationMaeTest {
    @Test
    void aWirelessElementIsAttestedPastTheCertificateStage() throws Exception {
        Programs.devices();
        String base = Programs.attestation();
        Programs.until(() -> Programs.call("POST", base + "/baseline/search-baseline-files",
            "{\"pageSize\":100,\"pageIndex\":1}").contains("\"id\":\"SecRouter_ATN910_V100R001C00_\""));
        String board = null;
        for (JsonElement each : Programs.boards(Programs.objects("admin").get("ne-0001"))) {
            if ("ne-0001-mpu-1".equals(each.getAsJsonObject().get("boardId").getAsString())) {
                board = each.getAsJsonObject().get("id").getAsString();
            }
        }
        String history = "{\"deviceId\":\"" + board + "\",\"selectTime\":24}";
        ServiceStatusService status = Programs.bean(ServiceStatusService.class);
        Programs.until(() -> "0".equals(status.checkSyncStatus(System.currentTimeMillis())));
        int before = Programs.json("POST", base + "/report/history", history).getAsJsonArray("data").size();

        assertEquals("0", Programs.json("POST", base + "/report/verificate", "{\"objectIds\":[\"ne-0001\"]}")
            .get("errorCode").getAsString());
        Programs.until(() -> Programs.json("POST", base + "/report/history", history).getAsJsonArray("data").size()
            > before);
        JsonObject report = Programs.json("GET", base + "/report/detail?deviceId=" + board, null)
            .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("RA-05201", report.get("errorCode").getAsString(), report.toString());
    }
}
