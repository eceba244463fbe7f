package com.huawei.trustcenter.trustattestationservice.utils;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * hex conversion utils.
 */
public class HexUtil {
    private HexUtil() {

    }

    /**
     * binary to hex string.
     *
     * @param dateHash data need to be transformed
     * @return transformed data
     */
    public static String binaryToHex(byte[] dateHash) {
        // false selects upper-case digits, e.g. bytes {0x0A, 0xFF} give "0AFF".
        char[] chars = Hex.encodeHex(dateHash, false);
        StringBuffer stringBuffer = new StringBuffer();
        for (char aChar : chars) {
            stringBuffer.append(aChar);
        }
        return stringBuffer.toString();
    }

    /**
     * hex string to base64 encoded binary string.
     *
     * @param dateHash data need to be transformed
     * @return transformed data
     */
    public static String hexToBinary(String dateHash) throws DecoderException {
        // An odd length or a non-hex character throws DecoderException. For example, "0AFF"
        // decodes to two bytes, which encode as "Cv8=".
        byte[] bytes = Hex.decodeHex(dateHash);
        return Base64.encodeBase64String(bytes);
    }
}
