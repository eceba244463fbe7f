/*
 * Verifies the runtime IMA measurement logs returned for a network element's boards. verifyImaInfo
 * loads the cached attestation state and baselines, then matches each IMA-capable board that
 * filterNodeInfo does not skip to its log response. SmlRuntimeService either replays the logs or
 * compares PCR 10 against the recorded value. Failures become runtime error codes through
 * reportService, and the updated state is written back once. Per-board progress is an
 * ImaRecordInfo kept in the database and in Redis: the Redis copy is updated while more logs are
 * pending and deleted once they are done. getImaNodeId reports the nodes whose Redis progress
 * index is non-zero.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.EventLog;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.object.dao.ImaRecordInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ImaEventLog;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.ImaFileDetailDto;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.ImaRecordInfoRedismpl;
import com.huawei.trustcenter.trustattestationservice.object.service.impl.SmlRuntimeService;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * process the runtime ima sml.
 */
@Component
public  class AttestImaAsynService extends AttestCommonService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestImaAsynService.class);

    /**
     * Key for PCR 10 in both the board's pcrMap and pcrStatusMap.
     */
    private static final String PCR10 = "10";

    @Autowired
    ImaRecordInfoDao imaRecordInfoDao;

    @Autowired
    SmlRuntimeService smlRuntimeService;

    @Autowired
    ImaRecordInfoRedismpl imaRecordInfoRedismpl;

    /**
     * verify the runtime ima logs of each board and save the result.
     *
     * @throws DeviceException DeviceException
     */
    public void verifyImaInfo(LogResDto logResDto) throws DeviceException {
        LOGGER.info("[verifyImaInfo] start verify ima");
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(logResDto.getNeId());
        Map<String, BaselineDetail> baselineDetailMap = getBaselinesByNeId(objectRedisDto);
        Map<String, AttestationDetail<BoardInfo>> attestationDetails = objectRedisDto.getAttestationDetails();
        Map<String, LogRes> logResMap = getLogResMap(logResDto);

        for (Map.Entry<String, AttestationDetail<BoardInfo>> boardAttestInfo : attestationDetails.entrySet()) {
            AttestationDetail<BoardInfo> attestationDetail = boardAttestInfo.getValue();

            if (filterNodeInfo(attestationDetail.getDeviceInfoDto().getErrorCode())) {
                continue;
            }

            // Boards without IMA support are left unchanged.
            if (attestationDetail.getSupportIma()) {
                try {
                    // A supported board with no matching log response is treated as a failure to
                    // return the SML.
                    if (logResMap.get(boardAttestInfo.getKey()) == null) {
                        throw new AMSException("failed.to.return.sml");
                    }
                    verifyImaByNode(boardAttestInfo.getValue(), baselineDetailMap, logResMap.get(boardAttestInfo.getKey()));
                    reportService.processFinalErrorCode(boardAttestInfo.getValue());
                } catch (AMSException e) {
                    LOGGER.error("verify runtime sml AMSException, neId:{}", logResDto.getNeId());
                    // Only these two codes mark the board UNTRUSTED; any other AMSException code
                    // marks it OTHERABNORMAL.
                    if ("param.verify.fail".equals(e.getErrorCode()) || ("failed.to.verify.runtime.sml".equals(e.getErrorCode()))) {
                        reportService.runtimeErrorCode(e.getErrorCode(), "1", TrustType.UNTRUSTED, boardAttestInfo.getValue());
                    } else {
                        reportService.runtimeErrorCode(e.getErrorCode(), "1", TrustType.OTHERABNORMAL, boardAttestInfo.getValue());
                    }
                }
            }
        }
        // Written once, after every board has been processed.
        objectRedisImpl.updateValueByKey(logResDto.getNeId(), objectRedisDto);
    }

    /**
     * With no log entries, the received PCR 10 value is compared with the recorded deduced value.
     * Otherwise the entries are encoded and replayed, and the replay result says whether more logs
     * must be fetched.
     */
    private void verifyImaByNode(AttestationDetail<BoardInfo> attestationDetail,
                                 Map<String, BaselineDetail> baselineDetailMap, LogRes logRes) throws AMSException {
        LOGGER.info("[verifyImaByNode] start verify ima");
        boolean isContinueToGetSml = false;
        BoardInfo boardInfo = attestationDetail.getDeviceInfoDto();
        ImaRecordInfo imaRecordInfo = getImaRecordInfo(attestationDetail, boardInfo);

        // May be null when the board reported no PCR 10 value.
        String pcr10Value = attestationDetail.getPcrMap().get(PCR10);
        List<EventLog> imaEventLogs = logRes.getImaEventLogs().getImaEventLogs();
        if (imaEventLogs == null || imaEventLogs.size() == 0) {
            // compare the received pcr10 value with the recorded deductive value
            LOGGER.info("get runtime sml info size: 0");
            smlRuntimeService.comparePcr10ValueWithRecordDeductive(pcr10Value, imaRecordInfo, attestationDetail);
        } else {
            encodeString(imaEventLogs);
            isContinueToGetSml =
                smlRuntimeService.getRuntimeDeductiveValue(imaRecordInfo, getImaLogs(imaEventLogs), attestationDetail);
        }

        if (!isContinueToGetSml) {
            // The baseline-based PCR 10 and trust status is computed only when the PCR 10 status
            // is "2".
            if ("2".equals(attestationDetail.getPcrStatusMap().get(PCR10))) {
                smlRuntimeService.getPcr10StatusAndTrustStatus(attestationDetail, baselineDetailMap, imaRecordInfo);
            }
            //ima log已读完，清除redis
            imaRecordInfoRedismpl.deleteAllDataByKey(logRes.getNodeId());
        } else {
            LOGGER.info("indexNumber:{}", imaRecordInfo.getIndexNumber());
            // Keeps the progress in Redis so the next log fetch resumes from this index.
            imaRecordInfoRedismpl.updateValueByKey(logRes.getNodeId(), imaRecordInfo);
        }
        LOGGER.info("getRuntimeSmlInfo get attestationDetail success. isContinueToGetSml:{}.", isContinueToGetSml);
    }

    /**
     * get the ImaRecordInfo.
     * from the database or redis.
     * @param attestationDetail attestationDetail
     * @param boardInfo boardInfo
     * @return imaRecordInfo
     */
    private ImaRecordInfo getImaRecordInfo(AttestationDetail<BoardInfo> attestationDetail, BoardInfo boardInfo) {
        // Starts from the database record, or from a fresh record at index 0 when none exists.
        // Redis is consulted only when a database record exists, and its copy wins if its index is
        // further along.
        ImaRecordInfo imaRecordInfo = imaRecordInfoDao.findImaRecordInfoByBoardId(boardInfo.getBoardId());
        if (imaRecordInfo == null) {
            imaRecordInfo = new ImaRecordInfo();
            imaRecordInfo.updateImaRecordInfo(boardInfo.getBoardId(),
                "0000000000000000000000000000000000000000000000000000000000000000", 0, false);
        } else {
            ImaRecordInfo imaRecordInfoRedis = imaRecordInfoRedismpl.getValueByKey(boardInfo.getBoardId());
            if (imaRecordInfoRedis.getIndexNumber() > imaRecordInfo.getIndexNumber()) {
                imaRecordInfo = imaRecordInfoRedis;
            }
        }
        // A changed reset count means the device restarted. The database record is deleted, the
        // board's count is synced, and replay restarts from index 0.
        if (attestationDetail.getResetCount() != boardInfo.getResetCount()) {
            LOGGER.info("the resetCount is changed, because of device restart.");
            imaRecordInfoDao.delete(imaRecordInfo.getBoardId());
            boardInfo.setResetCount(attestationDetail.getResetCount());
            imaRecordInfo = new ImaRecordInfo();
            imaRecordInfo.updateImaRecordInfo(boardInfo.getBoardId(),
                "0000000000000000000000000000000000000000000000000000000000000000", 0, false);
        }
        return imaRecordInfo;
    }

    /**
     * Wraps each EventLog in an ImaEventLog, keeping the log order.
     */
    private List<ImaEventLog> getImaLogs(List<EventLog> logs) {
        List<ImaEventLog> imaEventLogs = new ArrayList<>();
        for (EventLog log : logs) {
            ImaEventLog imaLog = new ImaEventLog();
            imaLog.getImaEventLog(log);
            imaEventLogs.add(imaLog);
        }
        return imaEventLogs;
    }

    /**
     * A null input gives an empty list. Nodes whose Redis progress index is 0 are left out, and
     * the rest are returned with their current index.
     */
    public List<ImaFileDetailDto> getImaNodeId(LogResDto logResDto) {
        List<ImaFileDetailDto> imaNode = new ArrayList<>();
        if (logResDto == null) {
            return imaNode;
        }
        for (LogRes nodeLog : logResDto.getNodeDatas().getNodeData()) {
            ImaRecordInfo imaRecordInfo = imaRecordInfoRedismpl.getValueByKey(nodeLog.getNodeId());
            if (imaRecordInfo.getIndexNumber() == 0) {
                continue;
            }
            ImaFileDetailDto imaFileDetailDto = new ImaFileDetailDto();
            imaFileDetailDto.setLogRes(nodeLog);
            imaFileDetailDto.setIndexNumber(imaRecordInfo.getIndexNumber());
            imaNode.add(imaFileDetailDto);
        }
        return imaNode;
    }

}
