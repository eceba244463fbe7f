/*
 * Checks a board's measurement log against its PCR register readings and a baseline of known file
 * hashes, then records per-PCR and device trust results on the AttestationDetail. processSucessSml
 * first looks up which PCRs the board's PCR combination requires. It then replays each PCR's file
 * values into a deductive value, compares each listed PCR with that value, and on a match checks
 * every logged file hash against the baseline. The detail's pcrMap, deductivePcrMap and
 * pcrStatusMap are shared by these steps, so deductive values must exist before verification runs.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ImaEventLog;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.Integrity;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.service.PcrResultInfoServer;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 存储度量服务
 */
@Component("storageMeasureLogService")
public class StorageMeasureLogService {
    private final static Logger LOGGER = LoggerFactory.getLogger(StorageMeasureLogService.class);

    /**
     * A reported PCR equal to any of these three constants is treated as ignorable by
     * comparePcrValue, but only when it has no deductive value and is not required.
     */
    private final static String SHA256_ZERO = "0000000000000000000000000000000000000000000000000000000000000000";
    private final static String SHA256_F = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    private final static String SHA256_A = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
    /**
     * PCR indexes are map keys written as decimal strings; this one gets a skip rule in
     * verifySmlTrustStatus when it is not required.
     */
    private final static String PCR10 = "10";

    /**
     * 计算演绎pcr值
     */
    @Autowired
    private ComputeDeductivePcrValueImpl computeDeductivePcrValueImpl;

    /**
     * Gives, for a PCR combination name, which PCR indexes are checked and whether each one is
     * required.
     */
    @Autowired
    private PcrResultInfoServer pcrResultInfoServer;

    @Autowired
    private BoardInfoDao boardInfoDao;

    /**
     * 成功时, 处理sml列表
     *
     * @param attestationDetail 认证详细信息
     * @param fileValueMap      pcr,fileValue
     * @param smlPcrMap         pcr,sml
     * @param baselineDetailMap 基准值
     */
    public void processSucessSml(AttestationDetail<BoardInfo> attestationDetail, Map<String, List<String>> fileValueMap, Map<String, List<ImaEventLog>> smlPcrMap, Map<String, BaselineDetail> baselineDetailMap) throws NoSuchAlgorithmException {
        // The keys of the require map, not those of fileValueMap, decide which PCRs
        // verifySmlTrustStatus examines.
        String pcrComName = boardInfoDao.findPcrComNameById(attestationDetail.getDeviceInfoDto().getId());
        Map<String, Boolean> pcrRequireMap = pcrResultInfoServer.getPcrRequireMap(pcrComName);
        LOGGER.info("Enter the processDeductivePcr Method.");
        // 1. 计算演绎的pcr值
        getDeductivePcrValue(attestationDetail, fileValueMap, smlPcrMap);
        // 2. 与PCR寄存器的值比较, 并比较SML列表值
        verifySmlTrustStatus(attestationDetail, smlPcrMap, baselineDetailMap, pcrRequireMap);
    }

    /**
     * sml列表值比较
     *
     * @param attestationDetail 认证详细信息对象
     * @param smlPcrMap         pcr,sml
     * @param baselineDetailMap 基准值
     * @param pcrRequireMap     pcr,是否要求
     */
    private void verifySmlTrustStatus(AttestationDetail<BoardInfo> attestationDetail,
                                      Map<String, List<ImaEventLog>> smlPcrMap,
                                      Map<String, BaselineDetail> baselineDetailMap, Map<String, Boolean> pcrRequireMap) {
        // Stays OTHERABNORMAL unless some PCR marks the device UNTRUSTED or the final count turns
        // it TRUSTED; a PCR with an empty event list, for example, does neither.
        TrustType trustStatus = TrustType.OTHERABNORMAL;
        String pcrTrustStatus;
        List<FileResultInfo> fileResultInfoList = new ArrayList<>();
        int deviceTrustCount = 0;
        // 所有PCR寄存器都必须比较
        for (Map.Entry<String, Boolean> entry : pcrRequireMap.entrySet()) {
            String pcrIndex = entry.getKey();
            pcrTrustStatus = "1";
            String pcrValue = attestationDetail.getPcrMap().get(pcrIndex);
            String deductivePcrValue = attestationDetail.getDeductivePcrMap().get(pcrIndex);
            // 不要求的10号PCR直接视为可信
            if (PCR10.equals(pcrIndex) && !entry.getValue()) {
                deviceTrustCount++;
                continue;
            }
            String pcrStatus = comparePcrValue(attestationDetail, pcrValue,
                    deductivePcrValue, pcrIndex, entry.getValue());
            // comparePcrValue has already written the status for "1" (missing or mismatched value)
            // and for "2" (ignorable value); "0" means the two values are equal.
            if ("1".equals(pcrStatus)) {
                trustStatus = TrustType.UNTRUSTED;
                continue;
            } else if ("2".equals(pcrStatus)) {
                deviceTrustCount++;
                continue;
            }
            // smlPcrMap must hold a list for every PCR whose values matched.
            List<ImaEventLog> imaEventLogList = smlPcrMap.get(pcrIndex);
            int pcrTrustedCount = 0;
            for (ImaEventLog imaEventLog : imaEventLogList) {
                Integrity integrity = getFileIntegrity(pcrIndex, imaEventLog, baselineDetailMap, fileResultInfoList);
                // Checking goes on after a failure, so later events still get their result
                // records.
                if (integrity != Integrity.UN_FORGED) {
                    trustStatus = TrustType.UNTRUSTED;
                    pcrTrustStatus = "1";
                    continue;
                }
                pcrTrustedCount++;
            }
            // Example: three events all found in the baseline give pcrTrustedCount 3, which equals
            // the list size, so the status is "2". An empty list leaves the status at "1".
            if (!imaEventLogList.isEmpty() && pcrTrustedCount == imaEventLogList.size()) {
                pcrTrustStatus = "2";
                deviceTrustCount++;
            }
            attestationDetail.getPcrStatusMap().put(pcrIndex, pcrTrustStatus);
        }
        // pcrMap is read after comparePcrValue has put every compared index into it. Example: an
        // unrequired PCR 10 plus a fully matched PCR 0 give a count of 2, so with two pcrMap
        // entries the device is TRUSTED.
        if (!smlPcrMap.isEmpty() && deviceTrustCount == attestationDetail.getPcrMap().size()) {
            trustStatus = TrustType.TRUSTED;
        }
        attestationDetail.setFileResultInfoList(fileResultInfoList);
        attestationDetail.setTrustStatus(trustStatus);
    }

    private String comparePcrValue(AttestationDetail<BoardInfo> attestationDetail,
                                   String pcrValue, String deductivePcrValue, String pcrIndex, boolean isRequire) {
        // Writes both values back under this index first, so both maps hold an entry for every
        // compared PCR.
        attestationDetail.getPcrMap().put(pcrIndex, pcrValue);
        attestationDetail.getDeductivePcrMap().put(pcrIndex, deductivePcrValue);
        // Returns "1" for untrusted or "2" for trusted by ignoring, writing the status here in
        // both cases. Returns "0" for equal values and leaves the status to the caller's event-log
        // check.
        if (StringUtils.isEmpty(pcrValue)) {
            attestationDetail.getPcrStatusMap().put(pcrIndex, "1");
            return "1";
        }

        boolean isIgnore = pcrValue.equals(SHA256_ZERO) || pcrValue.equals(SHA256_F) || pcrValue.equals(SHA256_A);

        // pcr为三种无效值之一, 演绎值为空并且不要求该pcr
        if (isIgnore && StringUtils.isEmpty(deductivePcrValue) && !isRequire) {
            attestationDetail.getDeductivePcrMap().put(pcrIndex, pcrValue);
            attestationDetail.getPcrStatusMap().put(pcrIndex, "2");
            return "2";
        }
        // Exact, case-sensitive comparison; a null deductive value against a non-empty reading
        // gives "1".
        if (!pcrValue.equals(deductivePcrValue)) {
            attestationDetail.getPcrStatusMap().put(pcrIndex, "1");
            return "1";
        }
        return "0";
    }

    private void getDeductivePcrValue(AttestationDetail<BoardInfo> attestationDetail,
                                      Map<String, List<String>> fileValueMap, Map<String, List<ImaEventLog>> smlPcrMap) throws NoSuchAlgorithmException {
        for (Map.Entry<String, List<String>> entry : fileValueMap.entrySet()) {
            String pcrIndex = entry.getKey();
            // The hash algorithm of the first logged event serves as the replay bank, so smlPcrMap
            // needs a non-empty list for every key of fileValueMap.
            String pcrBanks = smlPcrMap.get(pcrIndex).get(0).getFileDataHashAlgorithm();
            String deductivePcrValue = computeDeductivePcrValueImpl.computeDeductivePcrValueIteration(entry.getValue(), pcrBanks);
            attestationDetail.getDeductivePcrMap().put(pcrIndex, deductivePcrValue);
        }
    }

    /**
     * 获取文件完整性
     *
     * @param pcrIndex          pcr 索引
     * @param imaEventLog       sml对象
     * @param baselineDetailMap 基准值对象映射
     * @param fileResultInfoUrl 接收结果信息列表
     * @return 文件完整性
     */
    private Integrity getFileIntegrity(String pcrIndex, ImaEventLog imaEventLog,
                                       Map<String, BaselineDetail> baselineDetailMap, List<FileResultInfo> fileResultInfoUrl) {
        Integrity integrity = Integrity.UN_KNOWN;
        String baselineValue = "";
        boolean isFind = false;
        // Linear, case-insensitive search; on a match the baseline's own key spelling is kept as
        // the baseline value.
        for (Map.Entry<String, BaselineDetail> baselineEntry : baselineDetailMap.entrySet()) {
            if (imaEventLog.getFileDataHash().equalsIgnoreCase(baselineEntry.getKey())) {
                isFind = true;
                baselineValue = baselineEntry.getKey();
                integrity = Integrity.UN_FORGED;
                break;
            }
        }
        if (!isFind) {
            LOGGER.error("pcrIndex:{}, fileName:{} not find same hash value.", pcrIndex, imaEventLog.getFileNameHint());
            integrity = Integrity.FORGED;
        }
        try {
            FileResultInfo fileResultInfo = new FileResultInfo();
            fileResultInfo.setPcrIndex(pcrIndex);
            fileResultInfo.setEventNumber(imaEventLog.getEventNumber());
            fileResultInfo.setFileName(imaEventLog.getFileNameHint().trim());
            fileResultInfo.setFileType(imaEventLog.getFileType());
            fileResultInfo.setFileVersion(imaEventLog.getFileVersion());
            // The hash is stored upper-cased and decoded to bytes. Non-hex or odd-length input
            // throws DecoderException, and then no record is added, though the integrity result is
            // still returned.
            fileResultInfo.setFileDataHash(imaEventLog.getFileDataHash().toUpperCase(Locale.ROOT));
            fileResultInfo.setFileDataHashByte(Hex.decodeHex(fileResultInfo.getFileDataHash()));
            fileResultInfo.setFileBaselineValue(baselineValue);
            fileResultInfo.setIntegrity(integrity);
            fileResultInfoUrl.add(fileResultInfo);
        } catch (DecoderException e) {
            LOGGER.error("decode hex fail:{}", imaEventLog.getFileNameHint().trim());
        }
        return integrity;
    }

}
