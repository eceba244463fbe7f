/*
 * Evaluates the PCR 10 runtime measurements of a board attestation and folds the result into the
 * overall trust status. getRuntimeDeductiveValue has ComputeDeductivePcrValueImpl recompute PCR 10
 * from the IMA event logs and decides whether per-file checks should follow.
 * comparePcr10ValueWithRecordDeductive compares the reported value with a stored one.
 * getPcr10StatusAndTrustStatus grades each runtime file hash against the baseline, sets the PCR 10
 * status, saves the record when all files match, and derives board trust from every PCR status.
 * Results go into the AttestationDetail's deductive, status and file maps; status "2" counts as
 * trusted, and any other value, such as "1", makes the board untrusted.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.object.dao.ImaRecordInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ImaEventLog;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.Integrity;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * runtimeSml服务.
 */
@Component("smlRuntimeService")
public class SmlRuntimeService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SmlRuntimeService.class);

    /**
     * Key used in the PCR, deductive and status maps, where PCR indexes are stored as strings.
     */
    private static final String PCR10 = "10";

    /**
     * ima日志数量阈值，少于该数量时pcr10判定为不可信
     */
    @Value("${runtimeSml.number}")
    private int maxNumber;

    /**
     * 计算pcr10动态度量值.
     */
    @Autowired
    private ComputeDeductivePcrValueImpl computeDeductivePcrValueImpl;

    /**
     * imaRecordInfoDao.
     */
    @Autowired
    private ImaRecordInfoDao imaRecordInfoDao;

    /**
     * 对比记录值和报文中pcr10.
     *
     * @param pcr10Value        pcr10Value
     * @param imaRecordInfo     imaRecordInfo
     * @param attestationDetail attestationDetail
     */
    public void comparePcr10ValueWithRecordDeductive(String pcr10Value, ImaRecordInfo imaRecordInfo,
            AttestationDetail<BoardInfo> attestationDetail) {
        String recordDeductiveValue = imaRecordInfo.getRecordDeductiveValue();
        // A null recorded value counts as a mismatch.
        if (pcr10Value.equals(recordDeductiveValue)) {
            processPcr10Status(attestationDetail, recordDeductiveValue, "2");
        } else {
            // On a mismatch the stored value is recorded with status "1", and the whole
            // attestation is marked untrusted at once.
            processPcr10Status(attestationDetail, recordDeductiveValue, "1");
            attestationDetail.setTrustStatus(TrustType.UNTRUSTED);
        }
    }

    /**
     * 获取pcr10的动态度量值
     *
     * @param imaRecordInfo     数据库内保留的记录信息
     * @param imaEventLogs      每次测量得到的log记录
     * @param attestationDetail 可信校验报文
     * @return 若满足条件则true，否则false
     * @throws AMSException amsException 统一异常类
     */
    public boolean getRuntimeDeductiveValue(ImaRecordInfo imaRecordInfo, List<ImaEventLog> imaEventLogs,
            AttestationDetail<BoardInfo> attestationDetail) throws AMSException {
        LOGGER.info("Enter the compute runtime deductive value method.");
        // 报文中的pcr10值
        String pcr10Value = attestationDetail.getPcrMap().get(PCR10);
        // These runtime file results are handed to the computation below together with the
        // reported PCR 10 value.
        List<FileResultInfo> runtimeSmlInfos = attestationDetail.getRuntimeSmlInfoList();
        try {
            // The branches below read imaRecordInfo after this call, so they see any changes it
            // made to the record flag or the deductive value.
            computeDeductivePcrValueImpl.computePcr10DeductiveValue(imaRecordInfo, imaEventLogs, pcr10Value,
                    runtimeSmlInfos);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("compute pcr10 deductive value failed, no such algorithm.");
            // A missing digest algorithm becomes the generic internal error.
            throw new AMSException("sys.internal.err");
        }

        // There are three outcomes. If the record flag is set, the status is "2" and false is
        // returned. If there are fewer logs than maxNumber, the status is "1", the board is
        // untrusted and false is returned. Otherwise true is returned. For example, with maxNumber
        // 100, 40 logs and no flag, the board is marked untrusted.
        if (imaRecordInfo.isRecordFlag()) {
            processPcr10Status(attestationDetail, imaRecordInfo.getRecordDeductiveValue(), "2");
        } else if (imaEventLogs.size() < maxNumber) {
            // 若不满足数量，认为pcr10存在异常并标记未可信状态，跳出后续校验
            processPcr10Status(attestationDetail, imaRecordInfo.getRecordDeductiveValue(), "1");
            attestationDetail.setTrustStatus(TrustType.UNTRUSTED);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 将pcr10的结果记录到pcrStatusMap
     *
     * @param attestationDetail 可信校验报文
     * @param deductiveValue  动态度量值
     * @param pcrStatus  pcr状态
     */
    private void processPcr10Status(AttestationDetail<BoardInfo> attestationDetail, String deductiveValue,
            String pcrStatus) {
        // Both maps are written together, so the deductive value and the status always describe
        // the same check.
        attestationDetail.getDeductivePcrMap().put(PCR10, deductiveValue);
        attestationDetail.getPcrStatusMap().put(PCR10, pcrStatus);
    }

    /**
     * 得到pcr10状态和可信状态
     *
     * @param attestationDetail attestationDetail
     * @param baselineDetailMap baselineDetailMap
     * @param imaRecordInfo imaRecordInfo
     */
    public void getPcr10StatusAndTrustStatus(AttestationDetail<BoardInfo> attestationDetail,
            Map<String, BaselineDetail> baselineDetailMap, ImaRecordInfo imaRecordInfo) {
        // Every runtime file is graded first, because getPcr10TrustStatus reads the integrity that
        // these calls set.
        for (FileResultInfo fileResultInfo : attestationDetail.getRuntimeSmlInfoList()) {
            getFileIntegrity(fileResultInfo, baselineDetailMap);
        }

        // The PCR 10 status must be final before getBoardTrustStatus scans all statuses.
        this.getPcr10TrustStatus(attestationDetail, imaRecordInfo);

        // 获取整板可信状态，必须在pcr10结果更新完成后执行，否则pcr10结果不生效
        this.getBoardTrustStatus(attestationDetail);
    }

    /**
     * 获取Pcr10状态
     *
     * @param attestationDetail attestationDetail
     * @param imaRecordInfo     imaRecordInfo
     */
    private void getPcr10TrustStatus(AttestationDetail<BoardInfo> attestationDetail, ImaRecordInfo imaRecordInfo) {
        List<FileResultInfo> runtimeSmlInfoList = attestationDetail.getRuntimeSmlInfoList();
        // This is the record's own list and is extended in place, so the saved record and the
        // returned file list include the new runtime files.
        List<FileResultInfo> fileResultInfoList = imaRecordInfo.getFileResultInfos();
        // 结果默认为可信，计算结果不为可信时修改对应状态
        String pcrTrustStatus = "2";

        if (runtimeSmlInfoList != null && runtimeSmlInfoList.size() != 0) {
            fileResultInfoList.addAll(runtimeSmlInfoList);
            for (FileResultInfo runtimeSml : runtimeSmlInfoList) {
                // A single file that is not UN_FORGED, whether FORGED or UN_KNOWN, is enough to
                // fail PCR 10.
                if (runtimeSml.getIntegrity() != Integrity.UN_FORGED) {
                    pcrTrustStatus = "1";
                    break;
                }
            }
            if (pcrTrustStatus.equals("2")) {
                // The record is replaced, first deleted and then saved under the board id, only
                // when there was at least one runtime file and every one matched.
                imaRecordInfoDao.delete(imaRecordInfo.getBoardId());
                imaRecordInfoDao.save(imaRecordInfo);
            }
        }

        // With no runtime files the status stays "2" and nothing is saved.
        attestationDetail.getPcrStatusMap().put(PCR10, pcrTrustStatus);
        // Ids are cleared and each entry is tagged "IMA" before being added to the attestation's
        // file list; these are the same objects held by the record, and the changes happen after
        // any save above.
        fileResultInfoList.forEach(fileResultInfo -> {
            fileResultInfo.setId(null);
            fileResultInfo.setFileType("IMA");
        });
        attestationDetail.getFileResultInfoList().addAll(fileResultInfoList);
    }

    /**
     * 计算整体可信状态
     *
     * @param attestationDetail attestationDetail
     */
    private void getBoardTrustStatus(AttestationDetail<BoardInfo> attestationDetail) {
        // Any status other than "2" makes the board untrusted; an empty status map yields TRUSTED.
        for (Map.Entry<String, String> pcrStatusEntry : attestationDetail.getPcrStatusMap().entrySet()) {
            if (!"2".equals(pcrStatusEntry.getValue())) {
                attestationDetail.setTrustStatus(TrustType.UNTRUSTED);
                return;
            }
        }
        attestationDetail.setTrustStatus(TrustType.TRUSTED);
    }

    /**
     * 完整性校验.
     *
     * @param baselineDetailMap baselineDetailMap
     * @param fileResultInfo    fileResultInfo
     * @return Integrity.
     */
    private Integrity getFileIntegrity(FileResultInfo fileResultInfo, Map<String, BaselineDetail> baselineDetailMap) {
        Integrity integrity = Integrity.UN_KNOWN;
        boolean isFind = false;
        String baselineValue = "";
        // A case-insensitive linear scan matches the file hash against the map keys; with no
        // match, integrity becomes FORGED and the baseline value stays the empty string.
        for (Map.Entry<String, BaselineDetail> baselineMap : baselineDetailMap.entrySet()) {
            if (fileResultInfo.getFileDataHash().equalsIgnoreCase(baselineMap.getKey())) {
                isFind = true;
                // The key is stored as the baseline value in its own letter case, not the file's.
                baselineValue = baselineMap.getKey();
                integrity = Integrity.UN_FORGED;
                break;
            }
        }

        if (!isFind) {
            integrity = Integrity.FORGED;
        }

        fileResultInfo.setFileBaselineValue(baselineValue);
        fileResultInfo.setIntegrity(integrity);

        // The caller in this class ignores the return value and reads the result back from
        // fileResultInfo.
        return integrity;
    }
}
