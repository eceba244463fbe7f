/*
 * Verifies a TPM quote against a challenge nonce, an AIK certificate and a list of reported PCR
 * values. verifyAikQ stores its inputs in instance fields. parseQuotedInformation then walks the
 * quote bytes: it checks the magic value and the nonce, records the reset count, collects the PCR
 * selection banks and keeps the embedded PCR digest. Next the SHA256withRSA signature over the
 * whole quote is checked with the AIK public key. Finally the reported values for the selected
 * PCRs are joined, hashed and compared with that digest. Each step fails by throwing AMException,
 * and the steps must run in this order because later ones read fields set by earlier ones.
 */
package com.huawei.trustcenter.trustattestationservice.object.akqverify;

import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrBankValue;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.service.impl.SKAEService;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMException;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述:Quote校验
 */
public class AikQVerify<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AikQVerify.class);

    /**
     * 字节长度常量
     */
    private static final int SHORT_SIZE = 2;
    private static final int INT_SIZE = 4;
    private static final int CHAR_SIZE = 1;
    private static final int MAGIC_HEADER_SIZE = 6;

    // 0xffTCG
    private static final String MAGIC_NUMBER = "FF544347";

    // 读取clockInfo, firmwareInfo, resetCount时,读取字节长度变量
    private static final int FIREWAREINFO_SIZE = 8;

    // 最多允许3个Bank
    private static final int MAX_BANKS = 3;

    // PCR索引的最大数量
    private static final int PCR_INDEX_BUFF_SIZE = 24;

    // 默认算法
    private static final String ENCODE_ALGORITHM = "SHA-256";

    // 最大字节数
    private static final int MAX_BYTE = 255;

    // 字节位移偏移量
    private static final int OFFSET_BYTE = 1;

    // 字节位数
    private static final int BYTE_BITS = 8;

    /**
     * Raw quote bytes that were signed; parsing and range checks read from them.
     */
    private byte[] quoteData;

    /**
     * Expected nonce, held as a private copy so the caller can't change it during parsing.
     */
    private byte[] nonceBytes;

    /**
     * PCR digest cut from the quote by parseQuotedInformation; verifyPcrDigest compares against
     * it.
     */
    private byte[] pTpm2bDigestBytes;

    /**
     * Hex-decoded join of the reported PCR values, set by getPcrDigestBytes and hashed by
     * verifyPcrDigest.
     */
    private byte[] pcrDigestBytes;

    private X509Certificate aik;

    // 摘要算法
    private String encodeAlgorithm;

    /**
     * Receives the reset count and the upper-cased PCR values as a side effect of verification.
     */
    private AttestationDetail<T> attestationDetail;

    /**
     * <校验Quote数据>
     *
     * @param quoteVerifyDto quotting的对象
     * @param nonceBytes 随机数
     * @param aik aik的证书
     * @param attestationDetail 认证详情
     * @throws AMException 上报异常对象
     */
    public void verifyAikQ(QuoteVerifyDto quoteVerifyDto, byte[] nonceBytes, X509Certificate aik, AttestationDetail<T> attestationDetail) throws AMException {
        // 11 为 TPM 的 SHA256 算法编码
        if (quoteVerifyDto.getPcrDigestAlgoIdInQuote() == 11) {
            this.encodeAlgorithm = ENCODE_ALGORITHM;
        } else {
            // 数字签名暂不支持其他quoting的加密算法
            LOGGER.error("pcrDigestAlgoIdInQuote algorithm not supported");
            throw new AMException("failed.to.verify.quote");
        }

        this.attestationDetail = attestationDetail;

        // 1.Quote验签
        this.quoteData = quoteVerifyDto.getQuote();
        // Cloning means later changes to the caller's array cannot affect the nonce comparison.
        this.nonceBytes = nonceBytes.clone();
        this.aik = aik;
        // Parsing runs before the signature check, so a wrong magic value or nonce is rejected
        // without any cryptographic work.
        List<PcrSelection> pcrSelections = parseQuotedInformation();
        verifyRSASignature(quoteVerifyDto.getQuoteSignature());

        // 2.校验PCR合法性
        initPcrInfos(pcrSelections, quoteVerifyDto.getPcrBankValues());
        verifyPcrDigest();
    }

    /**
     * <校验PCR值>
     *
     * @throws AMException
     *             上报异常对象
     */
    private void verifyPcrDigest() throws AMException {
        // 认证摘要
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(this.encodeAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("get messageDigest failed");
            throw new AMException("failed.to.verify.quote");
        }
        // The SHA-256 of the joined PCR bytes must equal the digest the TPM put in the signed
        // quote; any difference throws.
        messageDigest.update(pcrDigestBytes);
        byte[] outputDigest = messageDigest.digest();

        if (!Arrays.equals(pTpm2bDigestBytes, outputDigest)) {
            LOGGER.error("verify pcr digest failed");
            throw new AMException("failed.to.verify.quote");
        }
        LOGGER.info("verify pcr digest successfully");
    }

    /**
     * <校验RSA签名>
     *
     * @param sig
     *            签名的摘要
     * @throws AMException
     *             上报异常对象
     */
    private void verifyRSASignature(byte[] sig) throws AMException {
        // The signature covers the full quoteData array, including the nonce and digest parsed
        // earlier.
        boolean isSuccess = verifySign(aik, quoteData, sig);
        if (isSuccess) {
            LOGGER.info("RSA signature in quote verify successfully");
        } else {
            LOGGER.error("RSA signature in quote verify failed.");
            throw new AMException("failed.to.verify.quote.signature");
        }
    }

    /**
     * 用公钥验证签名.
     *
     * @param aik
     *            aik证书
     * @param plainText
     *            原文
     * @param signed
     *            签名
     * @return res 验证成功/失败
     * @throws AMException
     *             签名校验异常
     */
    private boolean verifySign(X509Certificate aik, byte[] plainText, byte[] signed) throws AMException {
        try {
            // Uses SHA256withRSA, matching the SHA-256 quoting algorithm, together with the
            // certificate's public key.
            Signature verifySign = Signature.getInstance("SHA256withRSA");
            // Only the certificate's public key is used here.
            verifySign.initVerify(aik.getPublicKey());
            verifySign.update(plainText);
            // A mismatching signature gives false and is turned into an exception by
            // verifyRSASignature. Provider or key errors are caught below and thrown directly.
            return verifySign.verify(signed);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            LOGGER.error("Error, bad RSA signature in quote.");
            throw new AMException("failed.to.verify.quote");
        }
    }

    /**
     * <解析Quote数据>
     *
     * @return 认证的PCR选择数组
     * @throws AMException
     *                     上报异常对象
     */
    private List<PcrSelection> parseQuotedInformation() throws AMException {
        int uiIndex = 0;

        // 校验Magic Number
        String magicValue = SKAEService.byteArrayToHexStr(Arrays.copyOfRange(quoteData, uiIndex, uiIndex + INT_SIZE));
        // Arrays.copyOfRange pads with zeros when the quote is shorter than 4 bytes, so a short
        // quote fails here and does not throw an index exception.
        if (!MAGIC_NUMBER.equalsIgnoreCase(magicValue)) {
            LOGGER.error("verify magic number from quote failed.");
            throw new AMException("failed.to.verify.quote");
        }
        uiIndex += MAGIC_HEADER_SIZE; // magic为4个字节,type为2个字节

        // uiIndex后的2个字节用于记录qualifiedSigner的长度,计算qualifiedSigner占的字节长度
        checkQuoteRange(uiIndex, SHORT_SIZE);
        // Skips the 2-byte big-endian length and the signer bytes it counts. For example, bytes
        // 0x00 0x22 advance uiIndex by 34 + 2 = 36.
        uiIndex += byte2Int(quoteData[uiIndex], quoteData[uiIndex + CHAR_SIZE]) + SHORT_SIZE;

        checkQuoteRange(uiIndex, SHORT_SIZE);
        // After this, uiIndex points just past the nonce, so uiIndex - nonceLen is where the nonce
        // starts. That start is range-checked before it is copied.
        int nonceLen = byte2Int(quoteData[uiIndex], quoteData[uiIndex + CHAR_SIZE]);
        uiIndex += nonceLen + SHORT_SIZE; // uiIndex加nonce占的长度
        checkQuoteRange(uiIndex - nonceLen, nonceLen);

        byte[] nonceByte = subBytes(quoteData, uiIndex - nonceLen, nonceLen);
        // 随机数比较, 防止重放攻击
        if (nonceByte.length != nonceBytes.length || !Arrays.equals(nonceBytes, nonceByte)) {
            LOGGER.error("Error in comparing the received nonce with the challenge.");
            throw new AMException("failed.to.verify.quote");
        }

        /* nonce结束, 跳过8个字节 */
        uiIndex += FIREWAREINFO_SIZE;

        // resetCount
        checkQuoteRange(uiIndex, INT_SIZE);
        // Big-endian 4-byte counter, read only after the 8 bytes that follow the nonce have been
        // skipped.
        int resetCount = byte2Int(quoteData[uiIndex], quoteData[uiIndex + CHAR_SIZE], quoteData[uiIndex + SHORT_SIZE],
                quoteData[uiIndex + 3]);
        attestationDetail.setResetCount(resetCount);

        // uiIndex 跳过 4个字节 resetCount 及之后的 13个字节
        uiIndex += INT_SIZE + FIREWAREINFO_SIZE + CHAR_SIZE + FIREWAREINFO_SIZE / SHORT_SIZE;

        // pcrSelections
        checkQuoteRange(uiIndex, INT_SIZE);
        int byteIndex = 0;
        // Each byteIndex++ is evaluated left to right, so the four bytes are read in order as a
        // big-endian count.
        int pcrBankCount = byte2Int(quoteData[uiIndex + byteIndex++], quoteData[uiIndex + byteIndex++],
                quoteData[uiIndex + byteIndex++], quoteData[uiIndex + byteIndex++]);
        if (pcrBankCount > MAX_BANKS) {
            LOGGER.error("Number of PCR selection array in the quote is greater than {}.", MAX_BANKS);
            throw new AMException("failed.to.verify.quote");
        }
        uiIndex += INT_SIZE;
        List<PcrSelection> pcrSelections = new ArrayList<>();
        for (int i = 0; i < pcrBankCount; i++) {
            PcrSelection pcrSection = new PcrSelection();
            // 2个字节置算法编码
            checkQuoteRange(uiIndex, SHORT_SIZE + OFFSET_BYTE);
            // Each bank starts with a 2-byte big-endian algorithm id, then a 1-byte bitmap length.
            int hashAlg = byte2Int(quoteData[uiIndex], quoteData[uiIndex + OFFSET_BYTE]);
            uiIndex += SHORT_SIZE;
            int size = byte2Int(quoteData[uiIndex]);
            uiIndex += OFFSET_BYTE;
            checkQuoteRange(uiIndex, SHORT_SIZE + OFFSET_BYTE);
            // Reads three bitmap bytes little-endian: byte 0 holds PCRs 0-7, byte 1 holds PCRs
            // 8-15 and byte 2 holds PCRs 16-23. For example, 0x03 0x00 0x80 gives 0x800003, which
            // selects PCRs 0, 1 and 23. The index then moves by the declared bitmap length.
            int pcrSelectionSize = byte2Int(quoteData[uiIndex]) + (byte2Int(quoteData[uiIndex + OFFSET_BYTE]) << BYTE_BITS) + (byte2Int(quoteData[uiIndex + SHORT_SIZE]) << (BYTE_BITS * SHORT_SIZE));
            uiIndex += size; // 跳过size个字节的PCR位图
            pcrSection.setHashAlg(hashAlg);
            pcrSection.setSize(pcrSelectionSize);
            pcrSelections.add(pcrSection);
        }

        // 2个字节是摘要长度
        checkQuoteRange(uiIndex, SHORT_SIZE);
        // A 2-byte big-endian digest length, followed by that many digest bytes.
        int pTpm2bDigest = byte2Int(quoteData[uiIndex], quoteData[uiIndex + OFFSET_BYTE]);
        uiIndex += OFFSET_BYTE + OFFSET_BYTE;
        checkQuoteRange(uiIndex, pTpm2bDigest);
        pTpm2bDigestBytes = subBytes(quoteData, uiIndex, pTpm2bDigest);
        return pcrSelections;
    }

    /**
     * <校验Quote数据中指定范围是否存在>
     *
     * @param begin 起始位置
     * @param count 读取的字节数
     * @throws AMException 上报异常对象
     */
    private void checkQuoteRange(int begin, int count) throws AMException {
        // Written as begin > length - count rather than begin + count > length, so large values
        // cannot overflow. For example, with length 10, begin 8 and count 3, 8 > 7 throws.
        if (begin < 0 || count < 0 || begin > quoteData.length - count) {
            LOGGER.error("quote data length is insufficient.");
            throw new AMException("failed.to.verify.quote");
        }
    }

    /**
     * <初始化quote校验需要的pcr数据>
     *
     * @param pcrSelections 服务器quote中所取的pcr位
     * @param pcrBankValues 服务器quote中所取的pcr值
     * @throws AMException 上报异常对象
     */
    private void initPcrInfos(List<PcrSelection> pcrSelections, List<PcrBankValue> pcrBankValues) throws AMException {
        // Keeps only the values whose bank and index the quote selected, then joins them into
        // pcrDigestBytes.
        Map<Integer, List<Integer>> receivedPcrMap = getReceivedPcrs(pcrSelections);
        Map<Integer, Map<Integer, String>> quotePcrInfoMap = quotePcrJsonToMap(pcrBankValues);
        getPcrDigestBytes(receivedPcrMap, quotePcrInfoMap);
    }

    /**
     * <从服务器返回的quote中所取的pcr位数据转换成Map格式>
     *
     * @param pcrSelections 服务器返回的quote中所取的pcr位
     * @return Map<material algo, List<Integer>   pcr index>
     */
    private Map<Integer, List<Integer>> getReceivedPcrs(List<PcrSelection> pcrSelections) {
        // LinkedHashMap keeps the banks in quote order, and that order fixes the order in which
        // values are joined before hashing.
        Map<Integer, List<Integer>> receivedPcrMap = new LinkedHashMap<>();
        for (PcrSelection selection : pcrSelections) {
            List<Integer> receivedPcrs = new ArrayList<>();
            int pcrSelectSize = selection.getSize();
            for (int pcr = 0; pcr < PCR_INDEX_BUFF_SIZE; pcr++) {
                // Only bits 0-23 are examined, and indexes are added in ascending order. For
                // example, mask 0x5 yields PCRs 0 and 2.
                if ((pcrSelectSize & (1 << pcr)) != 0) {
                    receivedPcrs.add(pcr);
                }
            }
            receivedPcrMap.put(selection.getHashAlg(), receivedPcrs);
        }
        return receivedPcrMap;
    }

    /**
     * <从服务器返回的quote中所取的pcr索引和对应的值转换成Map格式>
     *
     * @param pcrBankValues 服务器返回的quote中所取的pcr索引和对应的值
     * @return Map<material algo, Map   Map<pcrIndex, pcrValueString>>
     */
    private Map<Integer, Map<Integer, String>> quotePcrJsonToMap(List<PcrBankValue> pcrBankValues) {
        // Keyed by TCG algorithm id. If two banks share an id, the later bank replaces the earlier
        // one.
        Map<Integer, Map<Integer, String>> quotePcrMap = new HashMap<>();
        for (PcrBankValue pcrBankValue : pcrBankValues) {
            Map<Integer, String> pcrMap = new HashMap<>();
            pcrBankValue.getPcrValues().getPcrValue()
                    .forEach(pcr -> pcrMap.put(pcr.getPcrIndex(), pcr.getPcrValue()));
            quotePcrMap.put(pcrBankValue.getTcgHashAlgoId(), pcrMap);
        }
        return quotePcrMap;
    }

    /**
     * getPcrDigest. <拼接所选PCR值并转换为字节数组>
     *
     * @param receivedPcrMap 服务器返回的quote中所取的pcr位，key代表算法类型，value为pcr索引
     * @param quotePcrInfoMap 服务器返回的quote中所取的pcr索引和对应的值，只取 receivedPcrMap 中的key和value索引对应的值
     * @throws AMException 上报异常对象
     */
    private void getPcrDigestBytes(Map<Integer, List<Integer>> receivedPcrMap,
                                   Map<Integer, Map<Integer, String>> quotePcrInfoMap) throws AMException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, List<Integer>> entry : receivedPcrMap.entrySet()) {
            // Every bank selected in the quote must have reported values; a missing algorithm id
            // throws.
            Map<Integer, String> pcrMap = quotePcrInfoMap.get(entry.getKey());
            if (pcrMap == null) {
                LOGGER.error("get pcr digest failed caused by not find hash algorithm.");
                throw new AMException("failed.to.verify.quote");
            }
            List<Integer> receivedPcrs = entry.getValue();
            for (Integer pcr : receivedPcrs) {
                String pcrValue = pcrMap.get(pcr);
                if (pcrValue == null) {
                    LOGGER.error("get pcr digest is empty, maybe caused by not find pcr index.");
                    throw new AMException("failed.to.verify.quote");
                }
                // Values are joined as hex text, bank by bank and then in ascending index order,
                // matching the order used when the TPM digest was made.
                sb.append(pcrMap.get(pcr));
                // The detail map is keyed by index alone, so a later bank overwrites an earlier
                // bank's value for the same index.
                attestationDetail.getPcrMap().put(String.valueOf(pcr), pcrValue.toUpperCase(Locale.ROOT));
            }
        }
        try {
            this.pcrDigestBytes = Hex.decodeHex(sb.toString());
        } catch (DecoderException e) {
            LOGGER.error("pcr value convert string to byte fail");
            // After a decode failure, verifyPcrDigest hashes zero bytes.
            this.pcrDigestBytes =  new byte[0];
        }
    }

    /**
     * byte转int.
     *
     * @param byteArray
     *            待转成int的byte
     * @return 转成后的int值
     */
    private static int byte2Int(byte... byteArray) {
        int intValue = 0;
        for (int num = 0; num < byteArray.length; num++) {
            // Builds a big-endian unsigned value; masking with 255 strips the sign from negative
            // bytes. For example, byte2Int(0x01, (byte) 0xFF) = 0x100 | 0xFF = 511.
            intValue |= (byteArray[num] & MAX_BYTE) << (BYTE_BITS * (byteArray.length - num - OFFSET_BYTE));
        }
        return intValue;
    }

    /**
     * <拷贝字节数组>
     *
     * @param src   字节数组
     * @param begin 起始位置
     * @param count 拷贝的字节数
     * @return 拷贝后的字节数组
     */
    private byte[] subBytes(byte[] src, int begin, int count) {
        // Does no bounds checking of its own; callers run checkQuoteRange first, because
        // System.arraycopy would otherwise throw on an out-of-range copy.
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }
}
