/*
 * Verifies a device's TPM quote responses and builds the boot measurement log (SML) requests that
 * follow them. processQuote loads the device's cached state under neId and looks at each node that
 * is not filtered out and not already UNTRUSTED. For each such node it matches the node's quote,
 * checks the signature with the cached AK certificate and nonce, and checks the returned PCRs
 * against the configured selection. For the MAE_CN management type it also stores or compares PCR
 * baselines. Nodes with FILE-measured PCRs are then turned into SML requests of at most 100 nodes
 * per message. A signature failure while the attest count is below 3 abandons the pass, resets the
 * cached state and resends a certificate request instead.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.cert.util.CertTool;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Payload;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PayloadMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Pcr;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrBankValue;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrBankValues;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrLists;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrValue;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PcrValues;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteResDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogReq;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogReqDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRetrieval;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogSelectors;
import com.huawei.trustcenter.trustattestationservice.object.akqverify.AikQVerify;
import com.huawei.trustcenter.trustattestationservice.object.akqverify.QuoteVerifyDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.CommonTask;
import com.huawei.trustcenter.trustattestationservice.object.dao.PcrBaselineDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.model.AttestCertInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.object.util.CommonUtils;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComInfoDao;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Quote验证异步处理类.
 */
@Service
public class AttestQuoteAsynService extends AttestCommonService {
    /**
     * AttestQuoteAsynService Log.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestQuoteAsynService.class);

    /**
     * PCR摘要算法: SHA-256.
     */
    private static final int SHA_256_ALGO = 11;

    /**
     * Used only by savePcrBaseline, to find which PCR indexes of a node's PCR composition come
     * from a SNAPSHOT source.
     */
    @Autowired
    private PcrComInfoDao pcrComInfoDao;

    /**
     * Reads, deletes and saves a node's stored PCR baseline rows, keyed by the board's id.
     */
    @Autowired
    private PcrBaselineDao pcrBaselineDao;
    /**
     * 解析Quote数据，验证签名值，比对PCR值.
     *
     * @param quoteResDto quoteResDto
     * @param isManual    isManual
     * @return RequestMsgBatch
     */
    public RequestMsgBatch processQuote(QuoteResDto quoteResDto, boolean isManual) throws ServiceException {
        // Filled by processNodeQuote with boards that passed every quote check and selected FILE
        // PCRs; these become the SML requests.
        List<BoardInfo> sendBoards = new ArrayList<>();
        String neId = quoteResDto.getNeId();
        List<QuoteRes> quoteResList = quoteResDto.getAttestResponses().getTpm20AttestationResponse();
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        try {
            for (Map.Entry<String, AttestationDetail<BoardInfo>> attestationDetailMap :
                    objectRedisDto.getAttestationDetails().entrySet()) {
                // Nodes whose recorded error code filterNodeInfo flags are left untouched in this
                // pass.
                if (filterNodeInfo(attestationDetailMap.getValue().getDeviceInfoDto().getErrorCode())) {
                    continue;
                }
                String nodeId = attestationDetailMap.getKey();
                AttestationDetail<BoardInfo> attestationDetail = attestationDetailMap.getValue();
                // Nodes already marked UNTRUSTED are not verified again.
                if (attestationDetail.getTrustStatus() != TrustType.UNTRUSTED) {
                    findCorrectNode(nodeId, objectRedisDto, quoteResList, sendBoards);
                }
            }
            // Reached only when no node raised AMSException; on the retry path resendCertRequest
            // persists its own reset state instead.
            objectRedisImpl.updateValueByKey(neId, objectRedisDto);
        } catch (AMSException e) {
            // AMSException comes only from a quote signature failure while attestCount is below 3.
            // Nodes after the failing one are not processed, and the empty batch means no SML
            // request is sent.
            LOGGER.error("Quote signature verify failed, cert reSend count: {}", objectRedisDto.getAttestCount());
            resendCertRequest(neId, objectRedisDto, isManual);
            return new RequestMsgBatch();
        }

        // In baseline update mode each verified node stops after its baseline is saved, so no SML
        // is requested and every board of the object gets the "sys.internal.err" code.
        if (objectRedisDto.isUpdatePcrBaseline()) {
            ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(neId);
            List<BoardInfo> boardInfos = boardInfoDao.findBoardInfoByObjectInfoId(objectInfo.getId());
            cleanUpdatePcrError(neId, boardInfos, "sys.internal.err");
            return new RequestMsgBatch();
        }
        if (sendBoards.isEmpty()) {
            // Because update mode returned above, the flag passed here is always false.
            super.saveNodeAttest(neId, objectRedisDto.isUpdatePcrBaseline());
            return new RequestMsgBatch();
        }
        return buildBootReq(neId, sendBoards, objectRedisDto);
    }

    /**
     * 从Quote数据查询对应节点数据.
     *
     * @param nodeId          nodeId
     * @param objectRedisDto  objectRedisDto
     * @param quoteResList    quoteResList
     * @param sendBoards      sendBoards
     * @throws AMSException AMSException
     */
    private void findCorrectNode(String nodeId, ObjectRedisDto objectRedisDto, List<QuoteRes> quoteResList, List<BoardInfo> sendBoards) throws AMSException {
        // Linear search; the first quote with a matching nodeId is used and any later duplicate is
        // ignored.
        boolean isFind = false;
        for (QuoteRes quoteRes : quoteResList) {
            if (nodeId.equals(quoteRes.getNodeId())) {
                isFind = true;
                processNodeQuote(objectRedisDto, quoteRes, sendBoards);
                break;
            }
        }

        // A node with no quote in the response is recorded with "failed.to.return.quote".
        if (!isFind) {
            AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(nodeId);
            saveErrorAttestation(attestationDetail, "failed.to.return.quote", TrustType.TRUSTED, TrustType.OTHERABNORMAL);
        }
    }

    /**
     * 处理单个节点Quote数据，验证签名值，比对PCR值.
     *
     * @param objectRedisDto objectRedisDto
     * @param quoteRes       quoteRes
     * @param sendBoards     sendBoards
     * @throws AMSException AMSException
     */
    private void processNodeQuote(ObjectRedisDto objectRedisDto, QuoteRes quoteRes, List<BoardInfo> sendBoards)
            throws AMSException {
        String nodeId = quoteRes.getNodeId();
        AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(nodeId);

        // Null when no certificate is cached for the node or it fails to parse; the node then gets
        // the AK type's error message and no further checks.
        X509Certificate aik = getCertFromRedis(nodeId);
        if (aik == null) {
            saveErrorAttestation(attestationDetail, objectRedisDto.getAkType().getAttestErrorMeg(), TrustType.UNTRUSTED, TrustType.UNTRUSTED);
            return;
        }

        // 获取证书中的AK信息，验证Quote签名值
        convertBinaryToHexStr(quoteRes);
        // The PCR values in quoteRes were rewritten to uppercase hex just above, so the verifier
        // and the baseline code both see hex strings.
        QuoteVerifyDto quoteVerifyDto = new QuoteVerifyDto(quoteRes);
        try {
            AikQVerify<BoardInfo> aikQVerifyTool = new AikQVerify<>();
            aikQVerifyTool.verifyAikQ(quoteVerifyDto, objectRedisDto.getNonceValue(), aik, attestationDetail);
        } catch (AMException e) {
            // Retry rule: with attestCount 0, 1 or 2 a signature failure aborts the whole pass for
            // a certificate resend, which raises the count by one. Once the count is 3, or for any
            // other error code, the node alone is recorded as "failed.to.verify.quote".
            if ("failed.to.verify.quote.signature".equals(e.getErrorCode()) && objectRedisDto.getAttestCount() < 3) {
                // 重试次数小于3，返回verify Quote signature failed，重新请求证书.
                throw new AMSException("failed.to.verify.quote.signature");
            } else {
                saveErrorAttestation(attestationDetail, "failed.to.verify.quote", TrustType.TRUSTED, TrustType.UNTRUSTED);
                return;
            }
        }

        // 如果传递给CPI的pcrs和配置的pcrs不一致，则返回错误.
        if (!compareConfigPcr(attestationDetail)) {
            return;
        }

        // 验证PCR值
        attestationDetail.setSupportIma(CommonUtils.checkIfSupportIma(attestationDetail.getPcrMap()));
        // Baseline storage and comparison run only for MAE_CN; for other types the node's trust
        // status is not set here.
        if (NmsEnum.MAE_CN.equals(configureService.queryNmsType().getNmsType())) {
            // First attestation of this board: every PCR 0-23 from the quote is stored as its
            // initial baseline before savePcrBaseline runs.
            if (pcrBaselineDao.findPcrBaseline(attestationDetail.getDeviceInfoDto().getId()).isEmpty()) {
                saveFirstAttestHostPcrBaseline(objectRedisDto, quoteRes);
            }
            // savePcrBaseline returns the update-mode flag, so in update mode the node ends here
            // with no comparison and no SML.
            if (savePcrBaseline(objectRedisDto, quoteRes)) {
                // 执行更新基线任务时直接退出.
                return;
            }
            if (!comparePcrValue(objectRedisDto, nodeId)) {
                reportService.processFinalErrorCode(attestationDetail);
                return;
            }
        }

        // 支持SML的节点加入SML请求列表.
        BoardInfo boardInfo = attestationDetail.getDeviceInfoDto();
        // The TPM name and slot are copied from the quote because getLogReq reads them from the
        // board to address the SML request.
        if (getSupportSmlNode(attestationDetail)) {
            boardInfo.setTpmName(quoteRes.getTpmName());
            boardInfo.setSlotNumber(quoteRes.getNodeLocation());
            sendBoards.add(boardInfo);
        } else {
            // Boards without FILE PCRs need no log, so their result is finalised at once.
            reportService.processFinalErrorCode(attestationDetail);
        }
    }

    /**
     * 校验传给CPI的pcrs与配置中的pcrs是否一致.
     *
     * @param attestationDetail 单个节点数据
     * @return true 一致 false 不一致
     */
    private boolean compareConfigPcr(AttestationDetail<BoardInfo> attestationDetail) {
        Map<PcrMeasureType, List<Integer>> pcrMeasureTypeMap = attestationDetail.getSelectedPcrs();
        // When a PCR-type selection exists, the check is skipped and true is returned.
        if (pcrMeasureTypeMap.containsKey(PcrMeasureType.PCR)) {
            return true;
        }
        // Otherwise the PCR indexes received in the quote must agree with the FILE selection; a
        // mismatch fails the node with "failed.to.verify.pcrs".
        if (!CommonUtils.compareConfigPcrs(attestationDetail.getPcrMap().keySet(), pcrMeasureTypeMap.get(PcrMeasureType.FILE))) {
            LOGGER.error("Error in comparing the received pcrs with the selected pcrs!");
            saveErrorAttestation(attestationDetail, "failed.to.verify.pcrs", TrustType.TRUSTED, TrustType.UNTRUSTED);
            return false;
        }
        return true;
    }

    /**
     * 证书请求.
     *
     * @param neId           neId
     * @param objectRedisDto objectRedisDto
     * @param isManual       isManual
     */
    private void resendCertRequest(String neId, ObjectRedisDto objectRedisDto, boolean isManual) {
        // The reset runs first, so the new request is built after the count is raised and the
        // nonce is cleared.
        resetAttestationDefault(neId, objectRedisDto);
        try {
            // 重新下发证书请求.
            RequestMsgBatch certRequest = buildCertReq(neId, objectRedisDto);
            // The same random id is set on the batch and passed to the sender as the task key.
            String key = String.valueOf(UUID.randomUUID());
            certRequest.setTaskId(key);
            LOGGER.info("resendCertRequest, task id:{}", key);
            CommonTask.sendBatchRequest(certRequest, key, isManual, "certificate");
            // Records that the device now waits for a certificate response.
            nodeStatusRedis.updateNodeStatus(neId, NodeStatus.CERT_REQUEST);
        } catch (NoSuchAlgorithmException | ServiceException e) {
            LOGGER.error("Quote signature verify failed, resend cert request failed.");
            // If the request cannot be built or sent, the reset state is saved as the attestation
            // result instead of retrying.
            super.saveNodeAttest(neId, objectRedisDto.isUpdatePcrBaseline());
        }
    }

    /**
     * 组装启动测量日志SML请求.
     *
     * @param neId           neId
     * @param activeBoards   activeBoards
     * @param objectRedisDto objectRedisDto
     * @return RequestMsgBatch
     */
    public RequestMsgBatch buildBootReq(String neId, List<BoardInfo> activeBoards, ObjectRedisDto objectRedisDto) throws ServiceException {
        List<LogReq> smlReqs = getLogReq(activeBoards, objectRedisDto);
        List<RequestMsg> requestMsgBatches = new ArrayList<>();
        // Chunks of 100: for 250 requests the ranges are [0,100), [100,200) and [200,250), giving
        // three messages.
        for (int index = 0; index < smlReqs.size(); index = index + 100) {
            int end = index + 100 > smlReqs.size() ? smlReqs.size() : index + 100;
            requestMsgBatches.add(getSmlRequestMsg(neId, objectRedisDto, smlReqs.subList(index, end)));
        }
        RequestMsgBatch requestMsg = new RequestMsgBatch();
        requestMsg.setRequestMsgList(requestMsgBatches);
        return requestMsg;
    }

    /**
     * 组装单节点SML Receipt请求参数.
     *
     * @param activeBoards   activeBoards
     * @param objectRedisDto objectRedisDto
     * @return List<LogReq>
     */
    private List<LogReq> getLogReq(List<BoardInfo> activeBoards, ObjectRedisDto objectRedisDto) {
        List<LogReq> logReqs = new ArrayList<>();
        for (BoardInfo boardInfo : activeBoards) {
            List<Pcr> pcrList = new ArrayList<>();
            // Each board came from a detail in this map, keyed by board id, so the lookup finds
            // the detail that selected its FILE PCRs.
            List<Integer> pcrs =
                    objectRedisDto.getAttestationDetails().get(boardInfo.getBoardId()).getSelectedPcrs().get(PcrMeasureType.FILE);
            // PCR 10 is left out of the SML selection, and removePcr10 edits the list it is given,
            // not a copy. The algorithm id is SHA_256_ALGO.
            Pcr pcr = new Pcr(removePcr10(pcrs), SHA_256_ALGO);
            pcrList.add(pcr);

            LogReq nodeLogReq = new LogReq();
            PcrLists pcrLists = new PcrLists();
            nodeLogReq.setNodeId(boardInfo.getBoardId());
            pcrLists.setPcrList(pcrList);
            nodeLogReq.setPcrLists(pcrLists);
            nodeLogReq.setTpmName(boardInfo.getTpmName());
            nodeLogReq.setNodeLocation(boardInfo.getSlotNumber());
            logReqs.add(nodeLogReq);
        }
        return logReqs;
    }

    /**
     * 组装测量日志SML请求.
     *
     * @param neId           neId
     * @param objectRedisDto objectRedisDto
     * @param logReqs        logReqs
     * @return RequestMsg
     */
    private RequestMsg getSmlRequestMsg(String neId, ObjectRedisDto objectRedisDto, List<LogReq> logReqs)
            throws ServiceException {
        LogSelectors logSelectors = new LogSelectors();
        logSelectors.setLogSelector(logReqs);
        LogRetrieval logRetrieval = new LogRetrieval();
        logRetrieval.setLogSelectors(logSelectors);
        // Requests the "netequip-boot" log for every node in this chunk.
        logRetrieval.setLogType("netequip-boot");

        LogReqDto neIdLogReqDto = new LogReqDto();
        neIdLogReqDto.setLogRetrieval(logRetrieval);

        Payload<LogReqDto> bootpayload = new Payload<>();
        bootpayload.setMsgType("sml");
        bootpayload.setMsg(neIdLogReqDto);
        bootpayload.setModuleNameReq(objectRedisDto.getModuleName());
        bootpayload.setModuleRevisionReq(objectRedisDto.getModuleRevision());


        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setNeId(neId);
        requestMsg.setPayload(JsonTool.getInstance().objectToString(bootpayload));

        logRetrieval.setXmlns("urn:huawei:yang:huawei-tpm-remote-attestation");
        PayloadMsg<String> netConfPayload = buildNetConfPayload(logRetrieval, "sml");
        requestMsg.setNetconfPayload(JsonTool.getInstance().objectToString(netConfPayload));

        return requestMsg;
    }

    /**
     * 删除pcrs中的pcr10.
     * @param pcrs pcrs
     * @return List<Integer>
     */
    private List<Integer> removePcr10(List<Integer> pcrs) {
        // remove(Integer) removes the value 10, not the element at index 10, and only its first
        // occurrence; the caller's list is changed.
        if (pcrs.contains(10)) {
            pcrs.remove(Integer.valueOf(10));
        }
        return pcrs;
    }

    /**
     * 重置attestationDetail默认值.
     *
     * @param neId           neId
     * @param objectRedisDto objectRedisDto
     */
    private void resetAttestationDefault(String neId, ObjectRedisDto objectRedisDto) {
        // Raises the count that processNodeQuote compares with 3 and clears the nonce that the old
        // quotes were checked against.
        objectRedisDto.setAttestCount(objectRedisDto.getAttestCount() + 1);
        objectRedisDto.setNonceValue(null);
        // Copies the values into a list before iterating; each detail is still the same object
        // held by the DTO.
        List<AttestationDetail<BoardInfo>> attestationDetails = new ArrayList<>(objectRedisDto.getAttestationDetails().values());
        for (AttestationDetail<BoardInfo> attestationDetail : attestationDetails) {
            String errorCode = attestationDetail.getDeviceInfoDto().getErrorCode();
            // Error codes that filterNodeInfo flags are kept, so those nodes stay skipped in the
            // next pass; all others are cleared to null.
            if (!filterNodeInfo(errorCode)) {
                errorCode = null;
            }
            saveErrorAttestation(attestationDetail, errorCode, TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        }
        // Persisted here because processQuote skips its own write-back on this path.
        objectRedisImpl.updateValueByKey(neId, objectRedisDto);
    }

    /**
     * AK证书从Redis获取.
     *
     * @param nodeId nodeId
     * @return X509Certificate
     */
    private X509Certificate getCertFromRedis(String nodeId) {
        X509Certificate aik = null;
        AttestCertInfo attestCertInfo = certRedisImpl.getValueByKey(nodeId);
        // No cached certificate for the node gives null.
        if (attestCertInfo == null) {
            return aik;
        }
        try {
            aik = CertTool.getInstance().getCertFromByteArray(attestCertInfo.getCertInfo());
        } catch (CertificateException e) {
            LOGGER.error("get cert from redis error.");
        }
        return aik;
    }

    /**
     * Quote数据中的PCR值Base64解码后转为大写十六进制字符串.
     *
     * @param quoteRes quoteRes
     */
    private void convertBinaryToHexStr(QuoteRes quoteRes) {
        List<PcrBankValue> pcrBankValues = quoteRes.getPcrBankValues().getPcrBankValue();
        for (PcrBankValue pcrBankValue : pcrBankValues) {
            for (PcrValue pcrValue : pcrBankValue.getPcrValues().getPcrValue()) {
                // Example: Base64 "3q2+7w==" decodes to bytes DE AD BE EF, encodes as "deadbeef",
                // and is stored as "DEADBEEF". The value is replaced in the quote itself.
                String pcrValueHex = Hex.encodeHexString(Base64.decodeBase64(pcrValue.getPcrValue()));
                pcrValue.setPcrValue(pcrValueHex.toUpperCase(Locale.ROOT));
            }
        }
    }

    /**
     * PCR值与基线比对.
     *
     * @param objectRedisDto objectRedisDto
     * @param nodeId         nodeId
     * @return boolean
     */
    private boolean comparePcrValue(ObjectRedisDto objectRedisDto, String nodeId) {
        AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(nodeId);
        Map<String, String> finalBaselineDetailMap;
        try {
            // If the baseline cannot be read, the exception's error code is recorded on the node
            // and the comparison fails.
            finalBaselineDetailMap = getPcrBaselineInfo(objectRedisDto, nodeId);
        } catch (DeviceException e) {
            LOGGER.error("Failed to get baseline. errorCode:{}", e.getErrorCode());
            saveErrorAttestation(attestationDetail, e.getErrorCode(), TrustType.TRUSTED, TrustType.UNTRUSTED);
            return false;
        }
        AtomicBoolean nodeTrust = new AtomicBoolean(true);
        List<Integer> pcrMeasureTypeList = attestationDetail.getSelectedPcrs().get(PcrMeasureType.PCR);
        // With no PCR-type selection the result is true and the trust status is left unchanged.
        if (pcrMeasureTypeList == null || pcrMeasureTypeList.size() == 0) {
            return true;
        }
        for (Integer pcr : pcrMeasureTypeList) {
            String pcrIndex = pcr.toString();
            // A missing measured value or baseline falls back to the empty string before the
            // case-insensitive comparison.
            String pcrValue = attestationDetail.getPcrMap().getOrDefault(pcrIndex, "");
            String pcrBaseline = finalBaselineDetailMap.getOrDefault(pcrIndex, "");
            // The baseline used is recorded for every compared PCR, match or not.
            attestationDetail.getDeductivePcrMap().put(pcrIndex, pcrBaseline);
            // Status "2" marks a match and "1" a mismatch. Example: with PCRs [0, 7] selected and
            // only 7 differing, the statuses are {0:"2", 7:"1"} and the node becomes UNTRUSTED.
            if (pcrValue.equalsIgnoreCase(pcrBaseline)) {
                attestationDetail.getPcrStatusMap().put(pcrIndex, "2");
            } else {
                attestationDetail.getPcrStatusMap().put(pcrIndex, "1");
                nodeTrust.set(false);
            }
        }
        if (nodeTrust.get()) {
            attestationDetail.setTrustStatus(TrustType.TRUSTED);
        } else {
            attestationDetail.setTrustStatus(TrustType.UNTRUSTED);
        }
        return nodeTrust.get();
    }

    /**
     * True only when the node selected at least one FILE-measured PCR; only such nodes get an SML
     * request.
     */
    private boolean getSupportSmlNode(AttestationDetail<BoardInfo> attestationDetail) {
        List<Integer> pcrMeasureList = attestationDetail.getSelectedPcrs().get(PcrMeasureType.FILE);
        return pcrMeasureList != null && !pcrMeasureList.isEmpty();
    }

    private boolean savePcrBaseline(ObjectRedisDto objectRedisDto, QuoteRes quoteRes) {
        AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(quoteRes.getNodeId());
        // Only PCR indexes of the board's composition whose source is SNAPSHOT are taken from the
        // quote.
        Set<Integer> pcrIndexSet = pcrComInfoDao.findByPcrComNameAndPcrSource(attestationDetail.getDeviceInfoDto().getPcrComName(), PcrSourceType.SNAPSHOT);
        List<PcrBaseline> pcrBaselineList = getPcrBaseline(attestationDetail.getDeviceInfoDto().getId(), pcrIndexSet, quoteRes.getPcrBankValues());
        // Update mode replaces the stored baseline with the quoted snapshot values. Otherwise only
        // indexes already stored get their value overwritten, and new indexes are not added.
        if (objectRedisDto.isUpdatePcrBaseline()) {
            attestationDetail.getDeviceInfoDto().setUpdateBaselineError("success");
        } else {
            Map<Integer, PcrBaseline> pcrBaselineMap = pcrBaselineDao.findPcrBaseline(attestationDetail.getDeviceInfoDto().getId());
            mergePcrBaseline(pcrBaselineList, pcrBaselineMap);
            pcrBaselineList = new ArrayList<>(pcrBaselineMap.values());
        }
        // The old rows are deleted before the batch save, so the stored baseline is replaced as a
        // whole.
        pcrBaselineDao.deletePcrBaseline(attestationDetail.getDeviceInfoDto().getId());
        pcrBaselineDao.batchSave(pcrBaselineList);
        LOGGER.info("save baseline success");
        return objectRedisDto.isUpdatePcrBaseline();
    }

    private void saveFirstAttestHostPcrBaseline(ObjectRedisDto objectRedisDto, QuoteRes quoteRes) {
        AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(quoteRes.getNodeId());

        // All 24 PCR indexes, 0 to 23, are taken from the quote.
        int[] pcrArr = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
        Set<Integer> pcrIndexSet = Arrays.stream(pcrArr).boxed().collect(Collectors.toSet());
        List<PcrBaseline> pcrBaselineList = getPcrBaseline(attestationDetail.getDeviceInfoDto().getId(), pcrIndexSet, quoteRes.getPcrBankValues());
        attestationDetail.getDeviceInfoDto().setUpdateBaselineError("success");
        // Saved with no delete, since the caller runs this only when no baseline rows exist for
        // the board.
        pcrBaselineDao.batchSave(pcrBaselineList);
        LOGGER.info("save first attest host baseline value success");
    }

    /**
     * One row is made per quoted value whose index is in the set, across every bank; an index
     * present in two banks gives two rows.
     */
    private List<PcrBaseline> getPcrBaseline(String nodeInfoId, Set<Integer> pcrIndexSet, PcrBankValues pcrBankValues) {
        List<PcrBaseline> pcrBaselineList = new ArrayList<>();
        for (PcrBankValue pcrBankValue : pcrBankValues.getPcrBankValue()) {
            PcrValues pcrValues = pcrBankValue.getPcrValues();
            for (PcrValue pcrValue : pcrValues.getPcrValue()) {
                if (pcrIndexSet.contains(pcrValue.getPcrIndex())) {
                    PcrBaseline pcrBaseline = new PcrBaseline(pcrValue, nodeInfoId);
                    pcrBaselineList.add(pcrBaseline);
                }
            }
        }
        return pcrBaselineList;
    }

    /**
     * The map is keyed by PCR index, so if several rows share an index the last one processed sets
     * the value.
     */
    private void mergePcrBaseline(List<PcrBaseline> pcrBaselineList, Map<Integer, PcrBaseline> pcrBaselineMap) {
        for (PcrBaseline pcrBaseline : pcrBaselineList) {
            if (pcrBaselineMap.containsKey(pcrBaseline.getPcrIndex())) {
                pcrBaselineMap.get(pcrBaseline.getPcrIndex()).setPcrValue(pcrBaseline.getPcrValue());
            }
        }
    }
}
