/*
 * Stand-in for the TPM 2.0 of the devices: the structures it signs (TPMS_ATTEST of a quote or a certify, the
 * public area TPMT_PUBLIC of a key) and the digests of IMA ima-ng templates.
 */
package standin.platform;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;

final class Tpm {
    static final int TPM_ALG_SHA256 = 0x000B;

    /** fixedTPM | fixedParent | sensitiveDataOrigin | userWithAuth | restricted | sign */
    static final int RESTRICTED_SIGNING_KEY = 0x00050072;

    private static final int TPM_GENERATED_VALUE = 0xFF544347;

    private static final int TPM_ST_ATTEST_CERTIFY = 0x8017;

    private static final int TPM_ST_ATTEST_QUOTE = 0x8018;

    private static final long FIRMWARE_VERSION = 0x0001000200030004L;

    private static final long STARTED = System.currentTimeMillis();

    private Tpm() {
    }

    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Template hash of an IMA ima-ng entry: SHA-256 over its template data ("sha256:" digest, file name). */
    static byte[] imaNgTemplateHash(byte[] fileDigest, String fileName) {
        byte[] algorithm = "sha256:".getBytes(StandardCharsets.UTF_8);
        byte[] digestField = new byte[algorithm.length + 1 + fileDigest.length];
        System.arraycopy(algorithm, 0, digestField, 0, algorithm.length);
        System.arraycopy(fileDigest, 0, digestField, algorithm.length + 1, fileDigest.length);
        byte[] name = Arrays.copyOf(fileName.getBytes(StandardCharsets.UTF_8),
            fileName.getBytes(StandardCharsets.UTF_8).length + 1);
        return sha256(le32(digestField.length), digestField, le32(name.length), name);
    }

    /** TPMT_PUBLIC of an RSA 2048 key with the RSASSA-SHA256 scheme. */
    static byte[] publicArea(RSAPublicKey key, int attributes) {
        byte[] modulus = unsigned(key.getModulus());
        ByteBuffer buffer = ByteBuffer.allocate(24 + modulus.length);
        buffer.putShort((short) 0x0001).putShort((short) TPM_ALG_SHA256).putInt(attributes).putShort((short) 0);
        buffer.putShort((short) 0x0010).putShort((short) 0x0014).putShort((short) TPM_ALG_SHA256);
        buffer.putShort((short) key.getModulus().bitLength()).putInt(0);
        buffer.putShort((short) modulus.length).put(modulus);
        return buffer.array();
    }

    /** TPM name of an object: its name algorithm followed by the digest of its public area. */
    static byte[] name(byte[] publicArea) {
        return ByteBuffer.allocate(34).putShort((short) TPM_ALG_SHA256).put(sha256(publicArea)).array();
    }

    /** TPMS_ATTEST of a quote: the selected PCRs of the SHA-256 bank and the digest of their values. */
    static byte[] quote(byte[] signerName, byte[] nonce, int resetCount, Collection<Integer> pcrs,
        Devices.Board board) {
        byte[] select = new byte[3];
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        for (int pcr : new TreeSet<>(pcrs)) {
            select[pcr / 8] |= (byte) (1 << (pcr % 8));
            values.writeBytes(board.pcr(pcr));
        }
        ByteBuffer quoteInfo = ByteBuffer.allocate(4 + 2 + 1 + 3 + 2 + 32);
        quoteInfo.putInt(1).putShort((short) TPM_ALG_SHA256).put((byte) 3).put(select);
        quoteInfo.putShort((short) 32).put(sha256(values.toByteArray()));
        return attest(TPM_ST_ATTEST_QUOTE, signerName, nonce, resetCount, quoteInfo.array());
    }

    /** TPMS_ATTEST of a certify of the object of the given name. */
    static byte[] certify(byte[] signerName, byte[] objectName) {
        ByteBuffer certifyInfo = ByteBuffer.allocate(4 + 2 * objectName.length);
        certifyInfo.putShort((short) objectName.length).put(objectName);
        certifyInfo.putShort((short) objectName.length).put(objectName);
        return attest(TPM_ST_ATTEST_CERTIFY, signerName, new byte[0], 0, certifyInfo.array());
    }

    private static byte[] attest(int type, byte[] signerName, byte[] extraData, int resetCount, byte[] attested) {
        ByteBuffer buffer = ByteBuffer.allocate(6 + 2 + signerName.length + 2 + extraData.length + 25
            + attested.length);
        buffer.putInt(TPM_GENERATED_VALUE).putShort((short) type);
        buffer.putShort((short) signerName.length).put(signerName);
        buffer.putShort((short) extraData.length).put(extraData);
        buffer.putLong(System.currentTimeMillis() - STARTED).putInt(resetCount).putInt(0).put((byte) 1);
        buffer.putLong(FIRMWARE_VERSION).put(attested);
        return buffer.array();
    }

    /** RSASSA-PKCS1-v1_5 SHA-256 signature: the signature bytes of a TPMT_SIGNATURE. */
    static byte[] sign(PrivateKey key, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    static long uptimeSeconds() {
        return (System.currentTimeMillis() - STARTED) / 1000;
    }

    private static byte[] le32(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
