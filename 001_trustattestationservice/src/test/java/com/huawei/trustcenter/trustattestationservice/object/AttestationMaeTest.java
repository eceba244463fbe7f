package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.cloudsop.trustattestationservice.Programs;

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
        JsonArray boards = Programs.boards(Programs.objects("admin").get("ne-0001"));
        String board = boards.get(Programs.values(boards, "boardId").indexOf("ne-0001-mpu-1")).getAsJsonObject()
            .get("id").getAsString();
        Programs.idle();
        int before = Programs.history(board).size();

        assertEquals("0", Programs.json("POST", base + "/report/verificate", "{\"objectIds\":[\"ne-0001\"]}")
            .get("errorCode").getAsString());
        Programs.until(() -> Programs.history(board).size() > before);
        JsonObject report = Programs.json("GET", base + "/report/detail?deviceId=" + board, null)
            .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("RA-05201", report.get("errorCode").getAsString(), report.toString());
    }
}
