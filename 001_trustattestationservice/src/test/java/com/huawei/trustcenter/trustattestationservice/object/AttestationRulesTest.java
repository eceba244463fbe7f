/*
 * Exercises two attestation checks on their service objects directly rather than over HTTP: quote
 * verification through AikQVerify, and boot-log replay through the AttestBootAsynService bean. The
 * quote test builds its own attestation key, self-signed certificate, quote structure and RSA
 * signature with the helpers at the bottom. It then changes one input at a time and checks which
 * error code verify turns each case into. The boot-log test reads a board, its boot events and the
 * baseline's file hashes from devices.json. It recasts the events in the log message shape and
 * reads back the per-PCR statuses the service writes into an AttestationDetail.
 */
package com.huawei.trustcenter.trustattestationservice.object;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.cloudsop.trustattestationservice.Programs;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrBankValue;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRes;
import com.huawei.trustcenter.trustattestationservice.object.akqverify.AikQVerify;
import com.huawei.trustcenter.trustattestationservice.object.akqverify.QuoteVerifyDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestBootAsynService;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMException;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import standin.platform.PlatformStandIn;

/**
 * The checks below the stages of the attestation: the quote of a board counts only over the nonce sent, signed by
 * its attestation key and matching the PCR values reported; a boot log only where it replays to the quoted PCR.
 */
class AttestationRulesTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), the margin on each side of now in the
     * certificates' validity.
     */
    private static final long DAY = 86_400_000L;

    @Test
    void aQuoteCountsOnlyOverTheNonceSentSignedByTheAkAndMatchingThePcrValues() throws Exception {
        KeyPair ak = rsa();
        // Issuer and subject are the same name, so certificate() reuses ak as the certified key
        // and signs with ak's own private key.
        X509Certificate aik = certificate("CN=ne-rules-mpu-1", ak, "CN=ne-rules-mpu-1", ak.getPrivate(), 1);
        // Exactly 20 ASCII bytes; the wrong nonce below has the same length, so only its content
        // differs.
        byte[] nonce = "twenty bytes, fresh!".getBytes(StandardCharsets.US_ASCII);
        String pcr0 = sha256Hex("firmware");
        String pcr9 = sha256Hex("kernel");
        // The quote's PCR digest is SHA-256 over PCR 0's value followed by PCR 9's, the order in
        // which verify lists them in the bank.
        byte[] quote = quote(nonce, MessageDigest.getInstance("SHA-256").digest(Hex.decodeHex(pcr0 + pcr9)));
        byte[] signature = sign(ak.getPrivate(), quote);

        // With every input matching, verifyAikQ throws nothing and verify answers "0"; each case
        // after this changes one input.
        assertEquals("0", verify(quote, signature, nonce, aik, pcr0, pcr9));
        assertEquals("failed.to.verify.quote", verify(quote, signature,
            "another challenge...".getBytes(StandardCharsets.US_ASCII), aik, pcr0, pcr9));
        // Signed by a fresh key that the certificate does not hold, so the signature check fails
        // rather than the content check.
        assertEquals("failed.to.verify.quote.signature", verify(quote, sign(rsa().getPrivate(), quote), nonce, aik,
            pcr0, pcr9));
        // The quote itself is genuine, but the reported PCR 9 value no longer hashes, together
        // with PCR 0, to the digest inside the quote.
        assertEquals("failed.to.verify.quote", verify(quote, signature, nonce, aik, pcr0, sha256Hex("other kernel")));
    }

    @Test
    void aBootLogCountsOnlyWhereItReplaysToTheQuotedPcr() throws Exception {
        // Called before bootStatus looks up the board's row id by node id through BoardInfoDao.
        Programs.devices();
        JsonObject devices = JsonParser.parseString(IOUtils.toString(PlatformStandIn.class.getResource(
            "/standin/devices.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The first board of the first network element; its bootEvents and pcrs feed bootStatus.
        JsonObject board = devices.getAsJsonArray("networkElements").get(0).getAsJsonObject().getAsJsonArray("boards")
            .get(0).getAsJsonObject();
        Map<String, BaselineDetail> baseline = new HashMap<>();
        // Only the keys matter here: each baseline file's SHA-256 hex, with an empty
        // BaselineDetail as value; a repeated hash overwrites the same key.
        devices.getAsJsonArray("baselines").get(0).getAsJsonObject().getAsJsonArray("pcrs")
            .forEach(file -> baseline.put(file.getAsJsonObject().get("sha256").getAsString(), new BaselineDetail()));
        JsonArray events = board.getAsJsonArray("bootEvents");

        // Unaltered, the log replays to each quoted value of PCR 0 through 9.
        Map<String, String> status = bootStatus(board, events, baseline);
        for (int pcr = 0; pcr <= 9; pcr++) {
            assertEquals("2", status.get(String.valueOf(pcr)), "PCR " + pcr);
        }
        // the kernel's event tells of the hash of the initial ramdisk, a file of the baseline too
        events.get(9).getAsJsonObject().add("sha256", events.get(10).getAsJsonObject().get("sha256"));
        // The hash swapped in is still a baseline file, so the failure on PCR 9 comes from the
        // replay no longer reaching the quoted value, not from an unknown file.
        status = bootStatus(board, events, baseline);
        assertEquals("1", status.get("9"));
        assertEquals("2", status.get("8"));
    }

    /** Answers "0" when the quote passes, else the error code of its refusal. */
    private static String verify(byte[] quote, byte[] signature, byte[] nonce, X509Certificate aik, String pcr0,
        String pcr9) throws Exception {
        // Algorithm id 11 is the one quote() writes into its PCR selection and the bank below
        // declares, so quote and bank describe the same bank.
        QuoteVerifyDto dto = new QuoteVerifyDto();
        dto.setQuote(quote);
        dto.setQuoteSignature(signature);
        dto.setPcrDigestAlgoIdInQuote(11);
        // The bank is parsed from JSON in the message's own field names, giving PCR 0 and 9 their
        // hex values.
        dto.setPcrBankValues(List.of(JsonTool.getInstance().stringToObject("{\"tcg-hash-algo-id\":11,\"pcr-values\":"
            + "{\"pcr-value\":[{\"pcr-index\":0,\"pcr-value\":\"" + pcr0 + "\"},{\"pcr-index\":9,\"pcr-value\":\""
            + pcr9 + "\"}]}}", PcrBankValue.class)));
        try {
            // The AttestationDetail is left empty; only the exception, or its absence, is read.
            new AikQVerify<BoardInfo>().verifyAikQ(dto, nonce, aik, new AttestationDetail<>());
            return "0";
        } catch (AMException e) {
            return e.getErrorCode();
        }
    }

    /** The PCR statuses of the board's boot log checked against its quoted PCR values and the baseline's files. */
    private static Map<String, String> bootStatus(JsonObject board, JsonArray events,
        Map<String, BaselineDetail> baseline) throws Exception {
        // Each boot event becomes one log entry numbered from 1; its hex SHA-256 is re-encoded as
        // Base64 and used as both the file-data and the template hash.
        JsonArray log = new JsonArray();
        for (int i = 0; i < events.size(); i++) {
            JsonObject event = events.get(i).getAsJsonObject();
            String hash = Base64.getEncoder().encodeToString(Hex.decodeHex(event.get("sha256").getAsString()));
            JsonObject entry = new JsonObject();
            entry.addProperty("event-number", i + 1);
            entry.addProperty("pcr-index", event.get("pcr").getAsInt());
            entry.addProperty("filename-hint", event.get("file").getAsString());
            entry.addProperty("filedata-hash", hash);
            entry.addProperty("filedata-hash-algorithm", "sha256");
            entry.addProperty("template-hash", hash);
            entry.addProperty("template-hash-algorithm", "sha256");
            entry.addProperty("file-type", event.get("type").getAsString());
            log.add(entry);
        }
        // Wraps the entries as node-id plus boot-event-logs.boot-event-log, the shape then parsed
        // into LogRes.
        JsonObject node = new JsonObject();
        node.addProperty("node-id", board.get("nodeId").getAsString());
        node.add("boot-event-logs", new JsonObject());
        node.getAsJsonObject("boot-event-logs").add("boot-event-log", log);

        // The detail carries the board's row id and its quoted PCR values keyed by index string;
        // verifySmlInfoByNode writes its verdicts into the same detail's PCR status map, which is
        // returned.
        BoardInfo boardInfo = new BoardInfo();
        boardInfo.setId(ApplicationContextProvider.getBean("boardInfoDao", BoardInfoDao.class)
            .findIdByBoardId(board.get("nodeId").getAsString()));
        AttestationDetail<BoardInfo> detail = new AttestationDetail<>();
        detail.setDeviceInfoDto(boardInfo);
        board.getAsJsonObject("pcrs").entrySet().forEach(pcr -> detail.getPcrMap().put(pcr.getKey(),
            pcr.getValue().getAsString()));
        ApplicationContextProvider.getBean("attestBootAsynService", AttestBootAsynService.class).verifySmlInfoByNode(
            JsonTool.getInstance().stringToObject(node.toString(), LogRes.class), detail, baseline);
        return detail.getPcrStatusMap();
    }

    /** A TPMS_ATTEST of a quote of PCR 0 and 9 (SHA-256 bank) over the nonce. */
    private static byte[] quote(byte[] nonce, byte[] pcrDigest) {
        // The fixed fields take 47 bytes and the SHA-256 digest 32, 79 in all plus the nonce, so
        // 80 + nonce.length leaves one spare byte that Arrays.copyOf trims off at the current
        // position.
        ByteBuffer quote = ByteBuffer.allocate(80 + nonce.length);
        // Header words, then a qualified-signer name of size 0.
        quote.putInt(0xFF544347).putShort((short) 0x8018).putShort((short) 0);
        // The nonce as a 2-byte length followed by its bytes.
        quote.putShort((short) nonce.length).put(nonce);
        // Clock-info and firmware fields, filled with fixed values.
        quote.putLong(0L).putInt(3).putInt(0).put((byte) 1).putLong(0L);
        // One PCR selection in bank 11 with the 3-byte bitmap {1, 2, 0}: bit 0 of the first byte
        // selects PCR 0, and bit 1 of the second byte selects PCR 8 + 1 = 9.
        quote.putInt(1).putShort((short) 11).put((byte) 3).put(new byte[] {1, 2, 0});
        // The composite PCR digest, prefixed by its size.
        quote.putShort((short) pcrDigest.length).put(pcrDigest);
        return Arrays.copyOf(quote.array(), quote.position());
    }

    /**
     * A new 2048-bit RSA key pair on each call; the quote test relies on a second call giving a
     * key other than ak.
     */
    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Builds an X.509 v3 certificate valid from one day before now to one day after, signed
     * SHA256withRSA by signer. When subject equals issuer the issuer's own pair is certified;
     * otherwise a new pair is made and its private half is dropped.
     */
    private static X509Certificate certificate(String issuer, KeyPair issuerKey, String subject, PrivateKey signer,
        long serial) throws Exception {
        KeyPair key = subject.equals(issuer) ? issuerKey : rsa();
        long now = System.currentTimeMillis();
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(issuer),
            BigInteger.valueOf(serial), new Date(now - DAY), new Date(now + DAY), new X500Name(subject),
            key.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    /**
     * Upper-case hex (the false flag) of the SHA-256 of the UTF-8 text, 64 characters, which
     * Hex.decodeHex reads back in the quote test.
     */
    private static String sha256Hex(String text) throws Exception {
        return Hex.encodeHexString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)),
            false);
    }
}
