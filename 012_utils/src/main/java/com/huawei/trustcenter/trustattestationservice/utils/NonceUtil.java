/*
 * Produces 20-byte random nonces from a SHA1PRNG SecureRandom, either as raw bytes or as Base64
 * text.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.codec.binary.Base64;

/**
 * nonce utils.
 */
public class NonceUtil {
    private static final int NONCE_LEN = 20;
    private static final String SHA1PRNG = "SHA1PRNG";

    private NonceUtil() {
    }

    public static byte[] createByteNonce() throws NoSuchAlgorithmException {
        // A new generator is made on each call. NoSuchAlgorithmException propagates if no provider
        // offers SHA1PRNG.
        SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG);
        byte[] nonce = new byte[NONCE_LEN];
        secureRandom.nextBytes(nonce);
        return nonce;
    }

    public static String createStringNonce() throws NoSuchAlgorithmException {
        // Twenty bytes encode to 28 Base64 characters, ending with one '=' pad.
        return Base64.encodeBase64String(createByteNonce());
    }

}
