/*
 * Attests device boards from their boot measurement logs and prepares follow-up ima log requests.
 * verifySmlInfo checks each board's boot event log against the device's baselines through
 * verifySmlInfoByNode, adds boards that pass to the caller's list, and marks failures untrusted or
 * abnormal. getSupportImaNodeId then keeps the boards that passed and support ima, attaches the
 * index each should resume from via getLastIndex, reports the rest, and clears the list.
 * getImaRequestMsg turns those choices into log requests grouped 100 per request message. Each
 * stage reads the device's cached state by neId and, where it changes it, writes it back, so the
 * calls share state through the cache rather than through fields.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Payload;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PayloadMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Pcr;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrLists;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.EventLog;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogReq;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogReqDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRetrieval;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogSelectors;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ImaRecordInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ImaEventLog;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.ImaFileDetailDto;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.ImaRecordInfoRedismpl;
import com.huawei.trustcenter.trustattestationservice.object.service.PcrResultInfoServer;
import com.huawei.trustcenter.trustattestationservice.object.service.impl.StorageMeasureLogService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Boot and ima measurement log attestation service.
 */
@Component
public class AttestBootAsynService extends AttestCommonService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestBootAsynService.class);
    /**
     * INCREMENT is both the entry quantity requested when resuming from a stored index and the
     * number of log requests per message. FULL_DOSE (0) is used both as the "no stored index"
     * value and as the quantity requested in that case.
     */
    private static final int INCREMENT = 100;
    private static final int FULL_DOSE = 0;

    /**
     * StorageMeasureLogService
     */
    @Autowired
    protected StorageMeasureLogService storageMeasureLogService;
    @Autowired
    private ObjectInfoDao objectInfoDao;
    @Autowired
    private PcrResultInfoServer pcrResultInfoServer;

    @Autowired
    private ImaRecordInfoDao imaRecordInfoDao;
    @Autowired
    private BoardInfoDao boardInfoDao;
    @Autowired
    private ImaRecordInfoRedismpl imaRecordInfoRedismpl;

    /**
     * get the nodes that support ima
     *
     * @param logResDto         logResDto.
     * @param successBoardIds  successBoardIds.
     * @return imaNode
     */
    public List<ImaFileDetailDto> getSupportImaNodeId(LogResDto logResDto, List<String> successBoardIds) {
        List<ImaFileDetailDto> imaNode = new ArrayList<>();
        // With no successful boards, the method returns an empty list at once: nothing is
        // reported, no cached ima records are removed, and nothing is written back.
        if (successBoardIds.isEmpty()) {
            return imaNode;
        }
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(logResDto.getNeId());
        Map<String, AttestationDetail<BoardInfo>> attestationDetail = objectRedisDto.getAttestationDetails();
        for (LogRes nodeLog : logResDto.getNodeDatas().getNodeData()) {
            // Cached ima records are dropped for every node in the response, whether or not the
            // node goes on to ima collection.
            imaRecordInfoRedismpl.deleteAllDataByKey(nodeLog.getNodeId());
            // The copy keeps only the node identity fields, which are all that getLogReq reads
            // later.
            LogRes logRes = new LogRes();
            logRes.setNodeId(nodeLog.getNodeId());
            logRes.setNodeLocation(nodeLog.getNodeLocation());
            logRes.setNodePhysicalIndex(nodeLog.getNodePhysicalIndex());
            logRes.setTpmName(nodeLog.getTpmName());
            // Boards that passed the boot log check and support ima go on. Every other node in the
            // response gets its final error code reported.
            if (successBoardIds.contains(nodeLog.getNodeId())
                    && attestationDetail.get(nodeLog.getNodeId()).getSupportIma()) {
                ImaFileDetailDto imaFileDetailDto = new ImaFileDetailDto();
                imaFileDetailDto.setLogRes(logRes);
                imaFileDetailDto.setIndexNumber(getLastIndex(logResDto.getNeId(), nodeLog.getNodeId()));
                imaNode.add(imaFileDetailDto);
            } else {
                reportService.processFinalErrorCode(attestationDetail.get(nodeLog.getNodeId()));
            }
        }
        // Written back after the loop so that changes made to the cached attestation details while
        // reporting are kept under the device key.
        objectRedisImpl.updateValueByKey(logResDto.getNeId(), objectRedisDto);
        // The caller's list is emptied in place once the selection is made.
        successBoardIds.clear();
        return imaNode;
    }

    /**
     * verify SmlInfo
     *
     * @param logResDto        logResDto
     * @param successBoardIds successBoardIds.
     * @throws DeviceException exception.
     * @throws NoSuchAlgorithmException algorithm exception.
     */
    public void verifySmlInfo(LogResDto logResDto, List<String> successBoardIds)
            throws DeviceException, NoSuchAlgorithmException {
        LOGGER.info("[verifySmlInfo] start verify sml");
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(logResDto.getNeId());
        Map<String, BaselineDetail> baselineDetailMap = getBaselinesByNeId(objectRedisDto);
        Map<String, AttestationDetail<BoardInfo>> attestationDetails = objectRedisDto.getAttestationDetails();
        // Node logs are looked up by board id, so each cached board finds its own log.
        Map<String, LogRes> logResMap = getLogResMap(logResDto);
        for (Map.Entry<String, AttestationDetail<BoardInfo>> boardAttestInfo : attestationDetails.entrySet()) {
            // Boards that are already untrusted, or whose device error code filterNodeInfo flags,
            // are skipped. They are neither added to the success list nor reported again.
            if (TrustType.UNTRUSTED.equals(boardAttestInfo.getValue().getTrustStatus()) || filterNodeInfo(
                    boardAttestInfo.getValue().getDeviceInfoDto().getErrorCode())) {
                continue;
            }
            try {
                // A board with no log in the response is raised as an AMException so it follows
                // the same reporting path as a failed check.
                if (logResMap.get(boardAttestInfo.getKey()) == null) {
                    throw new AMException("failed.to.return.sml");
                }
                verifySmlInfoByNode(logResMap.get(boardAttestInfo.getKey()), boardAttestInfo.getValue(),
                        baselineDetailMap);

                // add to success list
                successBoardIds.add(boardAttestInfo.getKey());
            } catch (AMException e) {
                LOGGER.error("verify smlInfo catch Exception, boardId:{}, errorCode:{}", boardAttestInfo.getKey(),
                        e.getErrorCode());
                // A failed parameter check (empty boot log or an event failing validation) marks
                // the board untrusted. Any other AMException code marks it abnormal.
                // DeviceException and NoSuchAlgorithmException are not caught, so they end the
                // loop.
                if ("param.verify.fail".equals(e.getErrorCode())) {
                    reportService.processErrorCode(e.getErrorCode(), boardAttestInfo.getValue(), TrustType.TRUSTED,
                        TrustType.UNTRUSTED);
                } else {
                    reportService.processErrorCode(e.getErrorCode(), boardAttestInfo.getValue(), TrustType.TRUSTED,
                        TrustType.OTHERABNORMAL);
                }
            }
        }
        // If an uncaught exception leaves the loop, this write-back does not run.
        objectRedisImpl.updateValueByKey(logResDto.getNeId(), objectRedisDto);
    }

    /**
     * verify SmlInfo
     *
     * @param nodeLog        nodeLog
     * @param attestationDetail attestationDetail.
     * @param baselineDetailMap baselineDetailMap
     * @throws AMException exception.
     * @throws NoSuchAlgorithmException algorithm exception.
     */
    public void verifySmlInfoByNode(LogRes nodeLog, AttestationDetail<BoardInfo> attestationDetail,
                                    Map<String, BaselineDetail> baselineDetailMap)
            throws AMException, NoSuchAlgorithmException {
        LOGGER.info("[verifySmlInfoByNode] start verify sml");
        List<EventLog> bootEventLogs = nodeLog.getBootEventLogs().getBootEventLogs();
        // A null or empty boot event list is a parameter failure, which verifySmlInfo maps to
        // untrusted.
        if (bootEventLogs == null || bootEventLogs.isEmpty()) {
            throw new AMException("param.verify.fail");
        }
        encodeString(bootEventLogs);
        // Both maps are keyed by the PCR index as a string and filled together by mixPcrLogInfo.
        // For each index, the hash list and the event list stay parallel and in log order.
        Map<String, List<String>> fileValueMap = new HashMap<>();
        Map<String, List<ImaEventLog>> smlPcrMap = new HashMap<>();
        mixPcrLogInfo(nodeLog, fileValueMap, smlPcrMap);
        storageMeasureLogService.processSucessSml(attestationDetail, fileValueMap, smlPcrMap, baselineDetailMap);
        LOGGER.info("processSuccessSml end.");
    }

    private void mixPcrLogInfo(LogRes nodeLog, Map<String, List<String>> fileValueMap,
                               Map<String, List<ImaEventLog>> smlPcrMap) throws AMException {
        for (EventLog log : nodeLog.getBootEventLogs().getBootEventLogs()) {
            // skip entries beyond the highest pcr index
            if (log.getPcrIndex() > 23) {
                continue;
            }
            ImaEventLog imaEventLog = new ImaEventLog();
            imaEventLog.getImaEventLog(log);
            // One event failing validation aborts the whole node, even if earlier events were
            // valid. The partly filled maps are local to verifySmlInfoByNode and are dropped with
            // the exception.
            if (!imaEventLog.validateImaEventLog()) {
                LOGGER.error("BootEventLog file hash validate failed.");
                throw new AMException("param.verify.fail");
            }
            String pcrIndex = String.valueOf(imaEventLog.getPcrIndex());
            List<ImaEventLog> eventLogList;
            List<String> fileValueList;
            // Lists are created the first time an index is seen and reused afterwards. For
            // example, events at PCR 0, 7, 0 give key "0" two entries and key "7" one entry.
            if (smlPcrMap.containsKey(pcrIndex)) {
                eventLogList = smlPcrMap.get(pcrIndex);
                fileValueList = fileValueMap.get(pcrIndex);
            } else {
                eventLogList = new ArrayList<>();
                fileValueList = new ArrayList<>();
            }
            eventLogList.add(imaEventLog);
            fileValueList.add(log.getFileDataHash());
            smlPcrMap.put(pcrIndex, eventLogList);
            fileValueMap.put(pcrIndex, fileValueList);
        }
    }

    /**
     * get last ima index of the node
     *
     * @param neId     neId.
     * @param nodeId   nodeId.
     * @return lastIndex
     */
    public int getLastIndex(String neId, String nodeId){
        // The result starts from the board's stored ima index, or 0 when none is stored. It falls
        // back to 0 whenever the cached reset count differs from the board's stored reset count.
        // For example, stored index 250 with equal counts returns 250, while differing counts
        // return 0.
        int lastIndex = FULL_DOSE;
        ImaRecordInfo imaRecordInfo = imaRecordInfoDao.findImaRecordInfoByBoardId(nodeId);
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        AttestationDetail<BoardInfo> attestationDetails = objectRedisDto.getAttestationDetails().get(nodeId);
        Long objectId = objectInfoDao.findIdByNeId(neId);
        BoardInfo boardInfo = boardInfoDao.findBoardAttestInfo(nodeId, objectId);
        if (imaRecordInfo != null) {
            lastIndex = imaRecordInfo.getIndexNumber();
        }
        if (attestationDetails.getResetCount() != boardInfo.getResetCount()) {
            lastIndex = FULL_DOSE;
        }
        return lastIndex;
    }

    /**
     * build ima log request messages
     *
     * @param imaFileDetailDtos imaFileDetailDtos
     * @param neId neId.
     * @return request message batch
     * @throws ServiceException exception.
     */
    public RequestMsgBatch getImaRequestMsg(List<ImaFileDetailDto> imaFileDetailDtos, String neId)
            throws ServiceException {
        List<LogReq> logReqs = getLogReq(imaFileDetailDtos);
        List<RequestMsg> requestMsgBatches = new ArrayList<>();
        // Splits the requests into chunks of at most INCREMENT. For example, 250 requests give
        // chunks 0-99, 100-199 and 200-249 in three messages. No requests give an empty batch.
        for (int index = 0; index < logReqs.size(); index += INCREMENT) {
            int end = index + INCREMENT > logReqs.size() ? logReqs.size() : index + INCREMENT;
            requestMsgBatches.add(getRequestMsg(neId, logReqs.subList(index, end)));
        }
        RequestMsgBatch requestMsg = new RequestMsgBatch();
        requestMsg.setRequestMsgList(requestMsgBatches);
        return requestMsg;
    }

    private List<LogReq> getLogReq(List<ImaFileDetailDto> imaFileDetailDtos) {
        List<LogReq> logReqs = new ArrayList<>();
        // One PCR selector, built from list [10] and value 11, is created once and shared by every
        // log request.
        List<Pcr> pcrs = new ArrayList<>();
        List<Integer> pcrList = new ArrayList<>();
        pcrList.add(10);
        pcrs.add(new Pcr(pcrList, 11));
        for (ImaFileDetailDto logRe : imaFileDetailDtos) {
            LogReq logReq = new LogReq();
            int lastIndex = logRe.getIndexNumber();
            logReq.setLastIndexNumber(lastIndex);
            // A last index of 0 requests quantity FULL_DOSE. Any other index requests INCREMENT
            // (100) entries.
            logReq.setLogEntryQuantity(FULL_DOSE);
            if (lastIndex != FULL_DOSE) {
                logReq.setLogEntryQuantity(INCREMENT);
            }
            PcrLists pcrLists = new PcrLists();
            pcrLists.setPcrList(pcrs);
            logReq.setPcrLists(pcrLists);
            logReq.setNodeId(logRe.getLogRes().getNodeId());
            logReq.setNodeLocation(logRe.getLogRes().getNodeLocation());
            logReq.setNodePhysicalIndex(logRe.getLogRes().getNodePhysicalIndex());
            logReq.setTpmName(logRe.getLogRes().getTpmName());
            logReqs.add(logReq);
        }
        return logReqs;
    }

    private RequestMsg getRequestMsg(String neId, List<LogReq> logReqs) throws ServiceException {
        // Each message carries the same log retrieval twice: once in a JSON payload of type sml
        // with the device's cached module name and revision, and once in a netconf payload.
        LogSelectors logSelectors = new LogSelectors();
        logSelectors.setLogSelector(logReqs);
        LogRetrieval logRetrieval = new LogRetrieval();
        logRetrieval.setLogType("ima");
        logRetrieval.setLogSelectors(logSelectors);
        LogReqDto logReqDto = new LogReqDto();
        logReqDto.setLogRetrieval(logRetrieval);
        Payload<LogReqDto> payload = new Payload<>();
        payload.setMsgType("sml");
        payload.setMsg(logReqDto);
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        payload.setModuleNameReq(objectRedisDto.getModuleName());
        payload.setModuleRevisionReq(objectRedisDto.getModuleRevision());
        RequestMsg logReqDtoRequestMsg = new RequestMsg();
        logReqDtoRequestMsg.setNeId(neId);
        logReqDtoRequestMsg.setPayload(JsonTool.getInstance().objectToString(payload));

        // The namespace is set only after the JSON payload has been serialized, so it appears in
        // the netconf payload but not in the JSON one.
        logRetrieval.setXmlns("urn:huawei:yang:huawei-tpm-remote-attestation");
        PayloadMsg<String> netConfPayload = buildNetConfPayload(logRetrieval, "sml");
        logReqDtoRequestMsg.setNetconfPayload(JsonTool.getInstance().objectToString(netConfPayload));
        return logReqDtoRequestMsg;
    }
}
