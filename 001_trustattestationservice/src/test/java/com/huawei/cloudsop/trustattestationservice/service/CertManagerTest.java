/*
 * Tests certificate management against the running programs: reading and changing the AK type of
 * network devices, refilling the AK trust store and the CRLs after a certificate change message,
 * and the result and notice of a board whose AK certificate is revoked. The tests call the service
 * over REST as admin and read its DAOs and Redis directly. Every test that changes the AK type
 * sets it back to 0 in a finally block, because all tests share one started service.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import static com.huawei.cloudsop.trustattestationservice.Programs.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CertInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CrlCertDao;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CrlInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.StreamEntry;

import standin.Settings;

/**
 * The AK type, the trust stores that certificate management fills, and a revoked AK certificate: the result of its
 * board and the notice that trustcontrolservice hands to the NMS.
 */
class CertManagerTest {
    /**
     * These service ids go into affectedServices of the change message, together with an id the
     * service does not know.
     */
    private static final String LAK_SERVICE = "TRUSTCENTER_cc6ae891-4936-4a41-a128-e53eb508b129";

    private static final String CRL_SERVICE = "8e3a18ec-d627-4f8c-933e-fc016e9e4f9a";

    @Test
    void theAkTypeOfNetworkDevicesIsReadAndChanged() throws Exception {
        String cert = Programs.attestation() + "/cert/aktype";
        // The starting value of 0 holds only if every earlier test has restored it.
        assertEquals(0, akType(cert));
        try {
            assertEquals("0", json("POST", cert + "/modify", "{\"akType\":1,\"objectType\":1}").get("errorCode")
                .getAsString());
            assertEquals(1, akType(cert));
        } finally {
            json("POST", cert + "/modify", "{\"akType\":0,\"objectType\":1}");
        }
        assertEquals(0, akType(cert));
    }

    @Test
    void aCertificateChangeRefillsTheTrustStoreAndTheCrls() throws Exception {
        String cert = Programs.attestation() + "/cert/aktype";
        CertInfoDao certs = Programs.bean(CertInfoDao.class);
        CrlInfoDao crls = Programs.bean(CrlInfoDao.class);
        // the trust stores filled at the start
        Programs.until(() -> !certs.findByCertOwner("cert_ak_customer").isEmpty());
        // The CRL ids are captured before anything is deleted, so the certificates linked to those
        // CRLs can be removed by id first and the CRL rows after them. With both stores empty, the
        // modify call below has no chain.
        certs.deleteAllById(certs.findKeyByCertOwner("cert_ak_customer"));
        List<Long> crlIds = crls.findAllKey("whole_crl");
        Programs.bean(CrlCertDao.class).deleteCrlCertsByCrlIds(crlIds);
        crls.deleteAllById(crlIds);
        // an AK type without a chain to verify its certificates is refused
        assertEquals("trust.cert.chain.is.null", json("POST", cert + "/modify", "{\"akType\":1,\"objectType\":1}")
            .get("errorCode").getAsString());

        JsonObject change = JsonParser.parseString("{\"affectedServices\":[{\"affectedServiceId\":\"" + LAK_SERVICE
            + "\"},{\"affectedServiceId\":\"" + CRL_SERVICE + "\"},{\"affectedServiceId\":\"other\"}]}")
            .getAsJsonObject();
        // The change is published on the snbcerts_change topic, and get() waits for the send to
        // complete before the polling below starts.
        ProducerFactory.getInstance().<String, String>getProducer(Collections.emptyMap()).send(
            ProducerFactory.getInstance().createProducerRecord("snbcerts_change", change.toString()), null).get();
        // Waits until both stores are filled again; until gives up after a minute.
        Programs.until(() -> !certs.findByCertOwner("cert_ak_customer").isEmpty()
            && !crls.findAllKey("whole_crl").isEmpty());
        List<CertInfo> lak = certs.findByCertOwner("cert_ak_customer");
        assertEquals(1, lak.size());
        // Exactly one customer AK certificate comes back, and its alias shows which CA was loaded.
        assertEquals("Standin AK CA", lak.get(0).getCertAlias());
        try {
            assertEquals("0", json("POST", cert + "/modify", "{\"akType\":1,\"objectType\":1}").get("errorCode")
                .getAsString());
        } finally {
            json("POST", cert + "/modify", "{\"akType\":0,\"objectType\":1}");
        }
    }

    @Test
    void aRevokedCertificateFailsItsBoardAndIsNoticedToItsNetworkElementThroughTheNms() throws Exception {
        // ne-0003 runs the software of the baseline, but the CRL of the AK CA lists the certificates of its board
        Programs.devices();
        String base = Programs.attestation();
        // Programs.devices() runs the full sync only once per run. The baseline import built from
        // the default baselines must answer errorCode 0.
        assertTrue(Programs.importBaseline(Programs.baselinePackage(null)).contains("\"errorCode\":\"0\""));
        // The board id is the first board of the object that admin's object map lists under NE id
        // ne-0003.
        String board = Programs.boards(Programs.objects("admin").get("ne-0003")).get(0).getAsJsonObject().get("id")
            .getAsString();
        // Both counts are taken before the attestation, so the wait below can tell new reports and
        // notices from those of earlier tests.
        int reports = Programs.history(board).size();
        int before = notices();
        assertEquals("0", json("POST", base + "/report/verificate", "{\"objectIds\":[\"ne-0003\"]}").get("errorCode")
            .getAsString());
        // the answer of the NMS in the system log
        Programs.until(() -> Programs.history(board).size() > reports && notices() > before);
        JsonObject report = json("GET", base + "/report/detail?deviceId=" + board, null).getAsJsonArray("data").get(0)
            .getAsJsonObject();
        // RA-05101 with detail cert.revoked is the result expected for a revoked AK certificate.
        assertEquals("RA-05101", report.get("errorCode").getAsString());
        assertEquals("cert.revoked", report.get("errorCodeDetail").getAsString());
        try (Jedis jedis = new Jedis(Settings.get("redis.host", "127.0.0.1"), Settings.getInt("redis.port", 6379))) {
            // With null bounds and a count of 1, xrevrange returns only the newest entry of the
            // request stream. Its fields must name the board ne-0003-mpu-1 and the state Revoked.
            List<StreamEntry> requests = jedis.xrevrange("cert_revoked_notice_request", null, null, 1);
            String request = requests.get(0).getFields().toString();
            assertTrue(request.contains("ne-0003-mpu-1") && request.contains("Revoked"), request);
        }
    }

    /**
     * Counts the platform's system log entries that record a SUCCESSFUL certificate revocation
     * notice mentioning ne-0003.
     */
    private static int notices() throws Exception {
        int count = 0;
        for (JsonElement log : Programs.platform("/rest/plat/audit/v1/systemlogs")) {
            JsonObject entry = log.getAsJsonObject();
            count += "Certificate revocation notice".equals(entry.get("operation").getAsString())
                && entry.get("detail").getAsString().contains("ne-0003")
                && "SUCCESSFUL".equals(entry.get("result").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Reads the AK type and also asserts that the object type answered is 1, the type that every
     * modify call here passes.
     */
    private static int akType(String cert) throws Exception {
        JsonObject result = json("GET", cert + "/search", null);
        assertEquals(1, result.getAsJsonObject("akType").get("objectType").getAsInt());
        return result.getAsJsonObject("akType").get("akType").getAsInt();
    }
}
