/*
 * Computes expected PCR values from hex-encoded digests so they can be compared with values a
 * device reports. sha256DeductivePcrValue joins all inputs, hashes them once, and then extends a
 * 32-byte zero register with that digest. computeDeductivePcrValueIteration extends the register
 * once per input, with each step computing new = SHA-256(old || input). computePcr10DeductiveValue
 * walks IMA event logs in order: it recomputes and checks each template hash, chains the running
 * value with it, and writes the final value, event count and match flag back into the
 * ImaRecordInfo. Results are upper-case hex, and hex decode failures give "" instead of throwing.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.object.dto.ImaEventLog;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.object.service.ComputeDeductivePcrValue;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * pcr 计算推演值实现类
 */
@Service
public class ComputeDeductivePcrValueImpl implements ComputeDeductivePcrValue {
    private static final Logger LOGGER = LoggerFactory.getLogger(ComputeDeductivePcrValueImpl.class);

    /**
     * The length of a SHA-256 hex digest, 64 digits. A file data hash equal to this makes
     * processTemplateHash use SHA256_F instead of computing a template hash.
     */
    private static final String SHA256_ZERO =
            "0000000000000000000000000000000000000000000000000000000000000000";

    /**
     * The template hash put in place for such events. It is also written back into the event, so
     * the later comparison and the chaining both use it.
     */
    private static final String SHA256_F =
            "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    /**
     * 计算pcr推演值接口
     *
     * @param fileValues 待计算的值列表
     * @param pcrBanks   使用的算法类型
     * @return pcr值
     * @throws NoSuchAlgorithmException 找不到算法异常
     */
    @Override
    public String computeDeductivePcrValue(List<String> fileValues,
                                           String pcrBanks) throws NoSuchAlgorithmException {
        // The bank name is matched without regard to case, so "SHA256" is accepted, and any other
        // name such as "sha1" throws. A null pcrBanks fails here with a NullPointerException.
        if ("sha256".equals(pcrBanks.toLowerCase(Locale.ROOT))) {
            return sha256DeductivePcrValue(fileValues);
        } else {
            throw new NoSuchAlgorithmException("PCRBank: " + pcrBanks + " not supported");
        }
    }

    /**
     * sha256推演值计算算法
     *
     * @param fileValues 待计算值列表
     * @return 推演值
     * @throws NoSuchAlgorithmException 找不到算法异常
     */
    @Override
    public String sha256DeductivePcrValue(List<String> fileValues)
            throws NoSuchAlgorithmException {
        LOGGER.info("start to calculate pcr deductiveValue.");
        byte[] fileValuesResult;
        byte[] result;
        // The starting register value, 32 bytes to match the SHA-256 output length.
        byte[] initZero = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0};
        byte[] fileByteValue;
        MessageDigest hash = MessageDigest.getInstance("SHA-256");
        // An empty list returns "" rather than the bare register, so callers must treat "" as no
        // value.
        if (fileValues.isEmpty()) {
            return "";
        }
        // A null separator joins the elements with nothing between them, so ["ab","cd"] becomes
        // "abcd". Only the joined string must be valid even-length hex, which means an odd-length
        // element can pair with the next one.
        String fileBuffer = StringUtils.join(fileValues, null);
        try {
            fileByteValue = Hex.decodeHex(fileBuffer);
        } catch (DecoderException e) {
            LOGGER.error("pcr deductive is invalid digest value.");
            return "";
        }
        hash.update(fileByteValue);
        fileValuesResult = hash.digest();

        hash.reset();
        // The result is SHA-256(32 zero bytes || SHA-256(all input bytes)), a single extend of a
        // fresh register with the digest of the whole list.
        hash.update(initZero);
        hash.update(fileValuesResult);
        result = hash.digest();

        LOGGER.info("finish calculating pcr deductiveValue.");
        return Hex.encodeHexString(result).toUpperCase(Locale.ROOT);
    }

    /**
     * 计算pcr推演值迭代算法
     *
     * @param fileValues 待计算值列表
     * @param pcrBanks   使用的算法类型
     * @return pcr值
     * @throws NoSuchAlgorithmException 找不到算法异常
     */
    @Override
    public String computeDeductivePcrValueIteration(List<String> fileValues,
                                                    String pcrBanks) throws NoSuchAlgorithmException {
        // The same case-insensitive bank check as computeDeductivePcrValue: any name other than
        // sha256 throws.
        if ("sha256".equals(pcrBanks.toLowerCase(Locale.ROOT))) {
            LOGGER.info("start to calculate pcr deductiveValue iteration.");
            if (fileValues.isEmpty()) {
                LOGGER.error("fileValues is null");
                return "";
            }

            byte[] fileByteValue;
            MessageDigest hash = MessageDigest.getInstance("SHA-256");
            // Serves as the running register, and every loop pass replaces it with the new digest.
            byte[] initZero = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0};
            // Order matters because extend is not commutative. For example, [a, b] gives
            // SHA-256(SHA-256(zero || a) || b), while [b, a] gives a different value.
            for (String fileHash : fileValues) {
                try {
                    // Each element is decoded on its own, so each must be even-length hex. One bad
                    // element abandons the steps already done and returns "".
                    fileByteValue = Hex.decodeHex(fileHash);
                } catch (DecoderException e) {
                    LOGGER.error("pcr deductive is invalid digest value.");
                    return "";
                }
                hash.reset();
                hash.update(initZero);
                hash.update(fileByteValue);
                initZero = hash.digest();
            }
            return Hex.encodeHexString(initZero).toUpperCase(Locale.ROOT);
        } else {
            throw new NoSuchAlgorithmException("PCRBank: " + pcrBanks + " not supported");
        }
    }


    /**
     * Hashes the bytes decoded from a hex string with SHA-256 and returns upper-case hex.
     * computePcr10DeductiveValue passes the previous value and the template hash joined as hex, so
     * each call is one chaining step.
     */
    private String computePcr10RecordDeductiveValue(String shaAlgorithm,
                                                    String fileValues) throws NoSuchAlgorithmException {
        byte[] fileByteValue;
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

        try {
            fileByteValue = Hex.decodeHex(fileValues);
        } catch (DecoderException e) {
            LOGGER.error("pcr deductive is invalid digest value.");
            // Returns "" on invalid hex, and the caller stores that as its running value.
            return "";
        }
        messageDigest.update(fileByteValue);

        // digest() method called
        // to calculate message digest
        // of an input
        // and return array of byte
        byte[] result = messageDigest.digest();
        return Hex.encodeHexString(result).toUpperCase(Locale.ROOT);
    }

    /**
     * 计算pcr10推演值
     *
     * @param imaRecordInfo     pcr10记录信息
     * @param imaEventLogs      待计算的日志列表
     * @param pcr10Value        agent上的pcr10值
     * @param runtimeSmlInfos 控制台显示部分的内容
     * @throws NoSuchAlgorithmException 找不到算法异常
     */
    @Override
    public void computePcr10DeductiveValue(ImaRecordInfo imaRecordInfo,
                                           List<ImaEventLog> imaEventLogs, String pcr10Value,
                                           List<FileResultInfo> runtimeSmlInfos) throws NoSuchAlgorithmException, AMSException {
        // The loop starts from the value and event index stored by an earlier call, so logs can be
        // processed in batches.
        String boardId = imaRecordInfo.getBoardId();
        String recordDeductiveValue = imaRecordInfo.getRecordDeductiveValue();
        // This keeps the stored value when imaEventLogs is empty, and count then keeps the stored index.
        String pcr10DeductivePcrValue = recordDeductiveValue != null ? recordDeductiveValue : "";
        int count;
        count = imaRecordInfo.getIndexNumber();
        String templateHash;
        // Events are handled in log order. A failed field validation or template hash check throws
        // AMSException before imaRecordInfo is updated, but runtimeSmlInfos keeps the entries
        // added for earlier events.
        for (ImaEventLog imaEventLog : imaEventLogs) {
            count++;
            if (!imaEventLog.validateRuntimeEventLog()) {
                LOGGER.error("runtime imaEventLog params validate failed.");
                throw new AMSException("param.verify.fail");
            }
            // computeTemplateHash returns lower-case hex, so the comparison ignores case.
            templateHash = processTemplateHash(imaEventLog);
            if (!templateHash.equalsIgnoreCase(imaEventLog.getTemplateHash())) {
                LOGGER.error("runtime eventLog templateHash validate failed.");
                throw new AMSException("failed.to.verify.runtime.sml");
            }

            // Chaining works on hex text. A 64-digit previous value plus a 64-digit template hash
            // gives 128 digits, which decode to 64 bytes and are hashed. When no value is stored,
            // the first event hashes its template hash alone, with no zero prefix.
            if (recordDeductiveValue != null) {
                recordDeductiveValue = recordDeductiveValue + imaEventLog.getTemplateHash();
            } else {
                recordDeductiveValue = imaEventLog.getTemplateHash();
            }
            pcr10DeductivePcrValue = computePcr10RecordDeductiveValue(
                    imaEventLog.getTemplateHashAlgorithm(), recordDeductiveValue);
            recordDeductiveValue = pcr10DeductivePcrValue;
            // The event is listed before the match check, so the matching event itself is
            // included.
            addFileResultInfo(imaEventLog, runtimeSmlInfos);
            // The loop stops at the first event whose running value equals pcr10Value exactly,
            // with case counting, while the computed value is upper-case. It stores true and the
            // count, and the remaining events are neither checked nor listed. An empty or null
            // pcr10Value never matches.
            if (!StringUtils.isEmpty(pcr10Value) && pcr10Value.equals(pcr10DeductivePcrValue)) {
                imaRecordInfo.updateImaRecordInfo(boardId, pcr10DeductivePcrValue, count, true);
                return;
            }
        }
        // This is reached when no event matched or the list was empty. It stores the last value
        // and count with the flag set to false.
        imaRecordInfo.updateImaRecordInfo(boardId, pcr10DeductivePcrValue, count, false);
    }

    /**
     * Chooses the expected template hash for an event: the fixed substitute, or one recomputed
     * from its file data hash and name.
     */
    private String processTemplateHash(ImaEventLog imaEventLog) throws NoSuchAlgorithmException {
        String templateHash;
        templateHash = "";
        if (SHA256_ZERO.equals(imaEventLog.getFileDataHash())) {
            // an all-zero file data hash is treated as an all-F template hash
            templateHash = SHA256_F;
            imaEventLog.setTemplateHash(SHA256_F);
        } else {
            templateHash = computeImaNgTemplateHash(imaEventLog);
        }
        return templateHash;
    }

    /**
     * Adds one display entry per event, except the boot_aggregate entry.
     */
    private void addFileResultInfo(ImaEventLog imaEventLog, List<FileResultInfo> runtimeSmlInfos) {
        if ("boot_aggregate".equals(imaEventLog.getFileNameHint())) {
            return;
        }
        try {
            FileResultInfo fileResultInfo = new FileResultInfo();
            fileResultInfo.setEventNumber(imaEventLog.getEventNumber());
            fileResultInfo.setFileName(imaEventLog.getFileNameHint().trim());
            fileResultInfo.setFileDataHash(imaEventLog.getFileDataHash().toUpperCase(Locale.ROOT));
            // The decoded bytes are kept alongside the upper-case hex. If decoding fails, only
            // this entry is logged and skipped, and the PCR computation goes on.
            fileResultInfo.setFileDataHashByte(Hex.decodeHex(fileResultInfo.getFileDataHash()));
            fileResultInfo.setPcrIndex(String.valueOf(imaEventLog.getPcrIndex()));
            runtimeSmlInfos.add(fileResultInfo);
        } catch (DecoderException e) {
            LOGGER.error("decode hex fail:{}",
                    imaEventLog.getFileNameHint().trim());
        }
    }

    /**
     * Only sha256 file data hashes are supported. Other algorithms throw NoSuchAlgorithmException,
     * which ends computePcr10DeductiveValue.
     */
    private String computeImaNgTemplateHash(ImaEventLog imaEventLog)
            throws NoSuchAlgorithmException {
        String fileAlgorithm = imaEventLog.getFileDataHashAlgorithm().toLowerCase(Locale.ENGLISH);
        byte[] second;
        String templateHash = "";
        try {
            second = Hex.decodeHex(imaEventLog.getFileDataHash());
        } catch (DecoderException e) {
            LOGGER.error("pcr deductive is invalid digest value.");
            return "";
        }
        if ("sha256".equals(fileAlgorithm)) {
            // "sha256:" + terminating \0 + 32 byte digest
            byte[] fileHash = new byte[40];
            templateHash = computeTemplateHash(second, fileHash, imaEventLog);
            return templateHash;
        } else {
            LOGGER.error("computeImaNgTemplateHash: file algorithm not supported.");
            throw new NoSuchAlgorithmException("file algorithm not supported");
        }
    }

    /**
     * Builds the template data and hashes it as len(data) || data || len(name) || name, with
     * little-endian 4-byte lengths. For the name "/bin/ls" (7 bytes), the name field is 8 bytes
     * with a zero terminator, and its prefix is 08 00 00 00.
     */
    private String computeTemplateHash(byte[] second, byte[] fileHash, ImaEventLog imaEventLog)
            throws NoSuchAlgorithmException {
        byte[] fileName;
        MessageDigest messageDigest = null;
        String imaNgAlgorithm = imaEventLog.getTemplateHashAlgorithm()
                .toLowerCase(Locale.ENGLISH);
        if ("sha256".equals(imaNgAlgorithm)) {
            messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] first = (imaEventLog.getFileDataHashAlgorithm().
                    toLowerCase(Locale.ENGLISH) + ":").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(first, 0, fileHash, 0, first.length);
            // Starting at first.length + 1 leaves the byte after "sha256:" at zero from array
            // creation, as the separator. The digest then fills bytes 8 to 39.
            System.arraycopy(second, 0, fileHash, first.length + 1, second.length);
            // finish sha256(filedataHashAlg:filedatahash) template data part

            byte[] fileHintBytes = imaEventLog.getFileNameHint().getBytes(StandardCharsets.UTF_8);
            // The extra byte stays zero, so the name is hashed with a trailing terminator.
            fileName = new byte[fileHintBytes.length + 1];
            System.arraycopy(fileHintBytes, 0, fileName, 0, fileHintBytes.length);
            // fill \00
            messageDigest.update(intToByteArray(fileHash.length));
            messageDigest.update(fileHash);
            messageDigest.update(intToByteArray(fileName.length));
            messageDigest.update(fileName);
            // 计算sha256(datalength + data + namelength + name)
            byte[] result = messageDigest.digest();
            // Lower-case hex, which is why the caller compares it ignoring case.
            return Hex.encodeHexString(result);
        } else {
            LOGGER.error("computeImaNgTemplateHash: imaNg algorithm not supported.");
            throw new NoSuchAlgorithmException("imaNg algorithm not supported");
        }
    }

    /**
     * Puts the least significant byte first. For example, 40 gives {0x28, 0, 0, 0} and 300 (0x12C)
     * gives {0x2C, 0x01, 0, 0}.
     */
    private byte[] intToByteArray(int intNum) {
        byte[] byteArray = new byte[4];
        for (int i = 0; i < 4; i++) {
            byteArray[i] = (byte) ((intNum >> i * 8) & 0xFF);
        }
        return byteArray;
    }
}
