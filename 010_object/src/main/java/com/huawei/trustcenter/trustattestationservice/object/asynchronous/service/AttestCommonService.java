/*
 * Shared attestation steps used by subclasses: builds baseline lookup keys from an NE's cached
 * product, version and patch data, queries baselines, and builds the certificate and baseline
 * request messages sent to the RA Client. It also filters a node list by supported board type and
 * by BIOS baseline availability, and records error outcomes on boards and attestation details.
 * Most methods start from the ObjectRedisDto that objectRedisImpl returns for an neId. Several
 * change its attestation details and write it back with updateValueByKey. Behaviour branches on
 * the NMS type from configureService and on the record's isUpdatePcrBaseline flag. Error codes
 * written on boards, such as "not.support.challenge", later keep those boards out of certificate
 * requests through filterNodeInfo.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineService;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Payload;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PayloadMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.baseline.AttestBaselineRequest;
import com.huawei.trustcenter.trustattestationservice.mq.dto.baseline.BaselineReq;
import com.huawei.trustcenter.trustattestationservice.mq.dto.baseline.Product;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.BasicTrustEstablishment;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertReq;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertReqDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.ChallengeCert;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.EventLog;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogRes;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.NodeDatas;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.HOFSClient;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcess;
import com.huawei.trustcenter.trustattestationservice.mq.hofs.responseprocess.ResMsgProcessHofsImpl;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.PcrBaselineDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.CertRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.ObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ReportService;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComInfoDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.NetConfXmlUtil;
import com.huawei.trustcenter.trustattestationservice.utils.NonceUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrMeasureType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The common differences between MAE_CN and MAE_EXT: create cert request, get baseline according to
 * product information ,save reports and attestation status.
 */

@Service
public abstract class AttestCommonService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestCommonService.class);

    @Autowired
    protected BaselineService baselineService;

    @Autowired
    protected ObjectInfoDao objectInfoDao;

    @Autowired
    protected BoardInfoDao boardInfoDao;

    @Autowired
    protected ObjectRedisImpl objectRedisImpl;

    @Autowired
    protected CertRedisImpl certRedisImpl;

    @Autowired
    protected NodeStatusRedisImpl nodeStatusRedis;

    @Autowired
    protected ReportService reportService;

    /**
     * Clears the per-NE cached attestation state once an error path has finished recording
     * results.
     */
    @Autowired
    protected CleanRedisDate cleanRedisDate;

    @Autowired
    protected ConfigureService configureService;

    @Autowired
    protected PcrBaselineDao pcrBaselineDao;

    /**
     * Resolves PCR compositions: which PCR indexes a board's composition takes from the published
     * source and which from snapshots.
     */
    @Autowired
    private PcrComInfoDao pcrComInfoDao;

    /**
     * Error codes that exclude a board from certificate requests; filled once by the static block
     * below and matched with exact string equality in filterNodeInfo.
     */
    private static List<String> FILTER_ERROR_CODE = new ArrayList<>(2);

    static {
        FILTER_ERROR_CODE.add("not.support.challenge");
        FILTER_ERROR_CODE.add("baseline.file.is.not.imported");
    }

    /**
     * select thread pool
     *
     * @param threadPoolName
     * @return
     */
    public String judgeThreadName(String threadPoolName, boolean isManual) {
        // A manual attestation always goes to the dedicated pool, whatever name is passed; for
        // example ("regularPool", true) gives "manualAttestThreadPool", while ("regularPool",
        // false) returns "regularPool" unchanged.
        if (isManual) {
            return "manualAttestThreadPool";
        }
        return threadPoolName;
    }

    /**
     * Get baseline from redis according to neID.
     *
     * @param objectRedisDto
     * @throws DeviceException
     */
    public Map<String, BaselineDetail> getBaselinesByNeId(ObjectRedisDto objectRedisDto) throws DeviceException {
        // Throws DeviceException "failed.to.verify.productinfo" when the record has no product
        // version, or "baseline.file.is.not.imported" when none of the built keys has a baseline.
        Set<String> productInfos = getProductInfos(objectRedisDto);
        return getBaselinesByKey(productInfos);
    }

    /**
     * Get baseline from redis according to the product information and actual patch version.
     * @param baselineKeys
     * @return
     * @throws DeviceException
     */
    public Map<String, BaselineDetail> getBaselinesByKey(Set<String> baselineKeys) throws DeviceException {
        LOGGER.info("productInfos:{}", baselineKeys.toString());
        Map<String, BaselineDetail> baselineDetailMap = baselineService.queryBaselineForAttest(baselineKeys);
        // A null result and an empty result are treated alike. The code thrown is one of the
        // FILTER_ERROR_CODE values.
        if (baselineDetailMap == null || baselineDetailMap.size() == 0) {
            LOGGER.error("Failed to get baseline from redis.");
            throw new DeviceException("baseline.file.is.not.imported");
        }
        LOGGER.info("baselineDetail size is: {}", baselineDetailMap.size());
        return baselineDetailMap;
    }

    /**
     * get all baseline file
     *
     * @param neId
     * @return
     */
    public List<BaselineFile> getBaselineInfoByNeId(String neId) throws DeviceException {
        // The cached record is dereferenced straight away by getProductInfos, so the neId must
        // already have an entry.
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        Set<String> productInfos = getProductInfos(objectRedisDto);
        return getBaselineInfoByKeys(productInfos, neId);
    }

    /**
     * Get clue baseline according to products and actual patch versions.
     *
     * @param baselineKeys
     * @param neId
     * @return
     * @throws DeviceException
     */
    public List<BaselineFile> getBaselineInfoByKeys(Set<String> baselineKeys, String neId) throws DeviceException {
        LOGGER.info("productInfos:{}", baselineKeys.toString());
        List<BaselineFile> baselineFileList = baselineService.queryBaselineInfo(baselineKeys);
        // This path reports "no.baseline.to.challenge", which is not in FILTER_ERROR_CODE, unlike
        // the code getBaselinesByKey throws.
        if (baselineFileList.size() == 0) {
            LOGGER.error("Failed to get baseline. NeId;{}", neId);
            throw new DeviceException("no.baseline.to.challenge");
        }
        LOGGER.info("baselineDetail size is: {}", baselineFileList.size());

        return baselineFileList;
    }

    /**
     * Get products according to neID,join products + machine Type+ version
     * The product version contains the value of platform, historical version and current version of the patch.
     *
     * @param objectRedisDto
     */
    public Set<String> getProductInfos(ObjectRedisDto objectRedisDto) throws DeviceException {

        // Keys have the form name_type_version_ plus an optional patch. For name "P", type null,
        // versions ["V1"], patches ["SP1"] and history ["SP0"], the keys are "P__V1_", "P__V1_SP1"
        // and "P__V1_SP0". The set drops a patch that appears in both patch lists.
        Set<String> productInfos = new HashSet<>();
        List<String> productVersion = objectRedisDto.getProductVersion();
        String productName = objectRedisDto.getProductName();
        String productType = objectRedisDto.getProductType();
        // Without at least one product version no key can be built, so this is treated as bad
        // product info rather than as a missing baseline.
        if (productVersion == null || productVersion.isEmpty()) {
            LOGGER.error("productVersion is null");
            throw new DeviceException("failed.to.verify.productinfo");
        }
        // A null type becomes empty so the key reads "P__V1_" instead of containing the text
        // "null".
        if (productType == null) {
            productType = "";
        }
        for (String proVersion : productVersion) {
            // The base key keeps its trailing underscore, so a baseline registered without any
            // patch also matches.
            String common = productName + "_" + productType + "_" + proVersion + "_";
            productInfos.add(common);
            joinPatch(productInfos, common, objectRedisDto.getPatchVersion());
            joinPatch(productInfos, common, objectRedisDto.getHistoryPatchVersion());
        }

        return productInfos;
    }

    /**
     * Appends one key per patch version to the shared set; a null or empty list adds nothing.
     */
    private void joinPatch(Set<String> productInfos, String common, List<String> patchVersions) {
        if (patchVersions == null || patchVersions.isEmpty()) {
            return;
        }
        for (String patchVersion : patchVersions) {
            productInfos.add(common + patchVersion);
        }
    }

    /**
     * The exception caused by the exception verification process is processed and the attestation data is saved.
     *
     * @param neId
     * @param errorCode
     * @param authType
     * @param trustType
     */
    public void attestProcessException(String neId, String errorCode, TrustType authType, TrustType trustType) {
        LOGGER.info("enter attestProcessException. [NEID]:{}", neId);
        // The cached record supplies the attest time and the update-baseline flag, and it is read
        // before the database lookup, so it must exist for this neId.
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(neId);
        if (objectInfo == null) {
            LOGGER.error("not find objectInfo.");
            return;
        }
        // When no attest time was cached, the current time in epoch milliseconds is used.
        // objectInfo then carries this time into clearAttestationReport.
        Long attestDate = objectRedisDto.getAttestTime();
        if (attestDate == null) {
            LOGGER.info("attestDate is null");
            attestDate = new Date().getTime();
        }
        objectInfo.setAttestTime(attestDate);
        List<BoardInfo> boardInfos = boardInfoDao.findBoardInfoByObjectInfoId(objectInfo.getId());
        // Without boards the method returns before any cleanup, so the cached state for this neId
        // is left in place.
        if (boardInfos == null || boardInfos.isEmpty()) {
            return;
        }
        // In update-baseline mode only the board update errors are saved and no report is
        // produced. Otherwise the current boards are archived into a history report first, then
        // the attestation report is cleared with the error and statuses, and only then is the
        // cached state removed.
        if (objectRedisDto.isUpdatePcrBaseline()) {
            cleanUpdatePcrError(neId, boardInfos, errorCode);
        } else {
            // Generate history report and save it to db.
            List<String> deviceIds = new ArrayList<>();
            for (BoardInfo boardInfo : boardInfos) {
                deviceIds.add(boardInfo.getId());
            }
            reportService.historyReportPro(deviceIds);
            reportService.clearAttestationReport(objectInfo, errorCode, authType, trustType);
            cleanRedisDate.cleanRedisByNeid(neId, errorCode);
        }
    }

    /**
     * In the PCR baseline update scenario, save the board errors and clean up without saving node reports.
     *
     * @param neId
     * @param boardInfos
     * @param errorCode
     */
    protected void cleanUpdatePcrError(String neId, List<BoardInfo> boardInfos, String errorCode) {
        // setErrorCode reads the cached record and drops boards not in this run, so it has to run
        // before cleanRedisByNeid. saveAll then persists only the remaining boards.
        setErrorCode(neId, boardInfos, errorCode);
        boardInfoDao.saveAll(boardInfos);
        HOFSClient.removeDirect(configureService.queryNmsType().getNmsType(), neId);
        cleanRedisDate.cleanRedisByNeid(neId, errorCode);
    }

    protected void setErrorCode(String neId, List<BoardInfo> boardInfos, String errorCode) {
        // The attestation details are keyed by board id and come from the cached record, which
        // must still exist at this point.
        Map<String, AttestationDetail<BoardInfo>> attestationDetail = objectRedisImpl.getValueByKey(neId).getAttestationDetails();
        Map<Integer, String> result = new HashMap<>();
        for (BoardInfo boardInfo : boardInfos) {
            reportService.processBoardInfoErrorCode(boardInfo.getErrorCode(), result);
        }
        String tempError;
        String errCode = errorCode;
        // Removing through the iterator changes the caller's list in place. Callers that save the
        // list afterwards, as cleanUpdatePcrError does, therefore persist only the boards present
        // in the attestation details.
        for (Iterator<BoardInfo> iterator = boardInfos.iterator(); iterator.hasNext(); ) {
            errCode = errorCode;
            BoardInfo boardInfo = iterator.next();
            if (!attestationDetail.containsKey(boardInfo.getBoardId())) {
                iterator.remove();
                continue;
            }
            tempError = attestationDetail.get(boardInfo.getBoardId()).getDeviceInfoDto().getUpdateBaselineError();

            // There are three outcomes. A cached "success" is copied as is, any other cached
            // message is mapped to an error code through getErrorCodeByErrorMsg, and a board with
            // no cached result gets the errorCode passed in.
            if ("success".equals(tempError)) {
                boardInfo.setUpdateBaselineError("success");
            } else if (tempError != null) {
                boardInfo.setUpdateBaselineError(reportService.getErrorCodeByErrorMsg(tempError));
            } else {
                boardInfo.setUpdateBaselineError(errCode);
            }
        }
    }

    /**
     * Save node attestation results during regular attestation or remote attestation.
     *
     * @param neId
     * @param isUpdatePcrBaseline
     */
    protected void saveNodeAttest(String neId, boolean isUpdatePcrBaseline) {
        // In update-baseline mode every board of the object is recorded with "sys.internal.err"
        // and the NE is cleaned up, and no node report is saved. A missing object record just
        // returns.
        if (isUpdatePcrBaseline) {
            ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(neId);
            if (objectInfo == null) {
                return;
            }
            List<BoardInfo> boardInfos = boardInfoDao.findBoardInfoByObjectInfoId(objectInfo.getId());
            cleanUpdatePcrError(neId, boardInfos, "sys.internal.err");
        } else {
            reportService.saveNodeAttestReport(neId);
        }
    }

    /**
     * Handle boards of exceptional status.
     *
     * @param objectRedisDto
     * @param errorCode
     * @param authTrustType
     * @param boardTrustType
     */
    protected void saveErrorAttestationList(ObjectRedisDto objectRedisDto, String errorCode, TrustType authTrustType, TrustType boardTrustType) {
        // The method iterates over a copy of the map values, and each detail object is changed in
        // place inside the cached record.
        List<AttestationDetail<BoardInfo>> attestationDetails =
                new ArrayList<>(objectRedisDto.getAttestationDetails().values());
        for (AttestationDetail<BoardInfo> attestationDetail : attestationDetails) {
            saveErrorAttestation(attestationDetail, errorCode, authTrustType, boardTrustType);
        }
    }

    protected void saveErrorAttestation(AttestationDetail<BoardInfo> attestationDetail, String errorCode, TrustType authTrustType, TrustType boardTrustType) {
        // On MAE_CN during a baseline update, isUpdateBaseline has already stored the code as the
        // update error. The normal error code and trust statuses are then left untouched.
        if (isUpdateBaseline(attestationDetail, errorCode)) {
            return;
        }
        attestationDetail.getDeviceInfoDto().setErrorCode(errorCode);
        attestationDetail.getDeviceInfoDto().setAuthenticationStatus(authTrustType);
        attestationDetail.setTrustStatus(boardTrustType);
    }

    /**
     * Returns true only for MAE_CN, when the board exists in the database and its object's cached
     * record has the update flag set. It also writes the error code into updateBaselineError as a
     * side effect.
     */
    private boolean isUpdateBaseline(AttestationDetail<BoardInfo> attestationDetail, String errorCode) {
        if (NmsEnum.MAE_CN != configureService.queryNmsType().getNmsType()) {
            return false;
        }
        BoardInfo boardInfo = boardInfoDao.findById(attestationDetail.getDeviceInfoDto().getId());
        if (boardInfo != null) {
            // The cache key is the board's owning object id, looked up from the database row
            // rather than taken from the detail.
            ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(boardInfo.getObjectInfo().getObjectId());
            if (objectRedisDto.isUpdatePcrBaseline()) {
                attestationDetail.getDeviceInfoDto().setUpdateBaselineError(errorCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Convert the base64-encoded hashes of each event log to hex strings.
     *
     * @param eventLogs
     */
    public void encodeString(List<EventLog> eventLogs) {
        // Each hash is Base64-decoded and re-encoded as lower-case hex in place. For example
        // "AQI=" decodes to bytes 01 02 and becomes "0102".
        for (EventLog eventLog : eventLogs) {
            eventLog.setFileDataHash(Hex.encodeHexString(Base64.decodeBase64(eventLog.getFileDataHash())));
            eventLog.setTemplateHash(Hex.encodeHexString(Base64.decodeBase64(eventLog.getTemplateHash())));
        }
    }

    /**
     * Build challenge certificate data.
     */
    private List<CertReq> getCertReqs(ObjectRedisDto objectRedisDto) {
        // Boards whose cached error code is in FILTER_ERROR_CODE are left out. The rest are mapped
        // one to one into CertReq entries with id, slot, physical index and TPM name.
        List<AttestationDetail<BoardInfo>> attestationDetails = new ArrayList<>(objectRedisDto.getAttestationDetails().values());
        List<CertReq> certReqs = new ArrayList<>();
        for (AttestationDetail<BoardInfo> attestationDetail : attestationDetails) {
            BoardInfo boardInfo = attestationDetail.getDeviceInfoDto();
            if (filterNodeInfo(boardInfo.getErrorCode())) {
                continue;
            }
            CertReq certReq = new CertReq();
            certReq.setNodeId(boardInfo.getBoardId());
            certReq.setNodeLocation(boardInfo.getSlotNumber());
            certReq.setNodePhysicalIndex(boardInfo.getBoardPhysicalIndex());
            certReq.setTpmName(boardInfo.getTpmName());
            certReqs.add(certReq);
        }
        return certReqs;
    }

    private RequestMsg getRequestMsg(String neId, List<CertReq> certReqs, ObjectRedisDto objectRedisDto) throws NoSuchAlgorithmException, ServiceException {

        BasicTrustEstablishment basicTrustEstablishment = new BasicTrustEstablishment();
        // A fresh nonce is generated for every message, so each batch of 100 carries its own
        // challenge value.
        String nonce = NonceUtil.createStringNonce();
        basicTrustEstablishment.setNonceValue(nonce);
        ChallengeCert challengeCert = new ChallengeCert();
        challengeCert.setChallengeCert(certReqs);
        basicTrustEstablishment.setChallengeCerts(challengeCert);
        CertReqDto certReqDto = new CertReqDto();
        certReqDto.setBasicTrustEstablishment(basicTrustEstablishment);
        Payload<CertReqDto> payload = new Payload<>();
        payload.setMsgType("certificate");
        payload.setMsg(certReqDto);
        payload.setModuleNameReq(objectRedisDto.getModuleName());
        payload.setModuleRevisionReq(objectRedisDto.getModuleRevision());

        RequestMsg reqRequestMsg = new RequestMsg();
        // The JSON payload is serialized here, before the namespace is set two lines below, so the
        // namespace appears only in the NetConf XML built from the same object.
        reqRequestMsg.setPayload(JsonTool.getInstance().objectToString(payload));
        reqRequestMsg.setNeId(neId);
        basicTrustEstablishment.setXmlns("urn:huawei:yang:huawei-tpm-remote-attestation");
        PayloadMsg<String> netConfPayload = buildNetConfPayload(basicTrustEstablishment, "certificate");
        reqRequestMsg.setNetconfPayload(JsonTool.getInstance().objectToString(netConfPayload));
        return reqRequestMsg;
    }

    /**
     * Batch matching tasks, messages sent to RA Client, 100 at a time.
     *
     * @param neId
     */
    public RequestMsgBatch buildCertReq(String neId, ObjectRedisDto objectRedisDto) throws NoSuchAlgorithmException, ServiceException {
        // Requests are split into chunks of 100. For 250 requests the ranges are [0,100),
        // [100,200) and [200,250), giving three messages. With no eligible boards the batch holds
        // an empty list.
        List<CertReq> certReqs = getCertReqs(objectRedisDto);
        List<RequestMsg> requestMsgBatches = new ArrayList<>();
        for (int index = 0; index < certReqs.size(); index += 100) {
            int end = index + 100 > certReqs.size() ? certReqs.size() : index + 100;
            // subList is a view of certReqs, and each chunk is serialized right away inside
            // getRequestMsg.
            requestMsgBatches.add(getRequestMsg(neId, certReqs.subList(index, end), objectRedisDto));
        }
        RequestMsgBatch requestMsg = new RequestMsgBatch();
        requestMsg.setRequestMsgList(requestMsgBatches);

        return requestMsg;
    }

    /**
     * Build the baseline request sent to RA Client.
     *
     * @param neId
     */
    public RequestMsgBatch buildBaselineReq(String neId, ObjectRedisDto objectRedisDto) throws ServiceException {
        // For each product version there is one entry with an empty patch plus one per current
        // patch; history patches are not sent. Versions [V1,V2] and patches [SP1] give (V1,""),
        // (V1,SP1), (V2,"") and (V2,SP1).
        List<Product> productList = new ArrayList<>();
        List<String> productVersions = objectRedisDto.getProductVersion();
        List<String> patchVersions = objectRedisDto.getPatchVersion();
        for (String productVersion : productVersions) {
            productList.add(new Product(productVersion, ""));
            for (String patchVersion : patchVersions) {
                productList.add(new Product(productVersion, patchVersion));
            }
        }
        AttestBaselineRequest attestBaselineRequest = new AttestBaselineRequest();
        attestBaselineRequest.setProducts(productList);
        BaselineReq baselineReq = new BaselineReq();
        List<AttestBaselineRequest> attestBaselineRequests = new ArrayList<>();
        attestBaselineRequests.add(attestBaselineRequest);
        baselineReq.setBaselineRequest(attestBaselineRequests);
        Payload<BaselineReq> payload = new Payload<>();
        payload.setMsgType("baseline");
        payload.setMsg(baselineReq);
        payload.setModuleNameReq(objectRedisDto.getModuleName());
        payload.setModuleRevisionReq(objectRedisDto.getModuleRevision());

        // Unlike certificate requests, the baseline request is a single message with a JSON
        // payload only: no NetConf payload and no nonce.
        RequestMsg reqRequestMsg = new RequestMsg();
        reqRequestMsg.setPayload(JsonTool.getInstance().objectToString(payload));
        reqRequestMsg.setNeId(neId);
        RequestMsgBatch msgBatch = new RequestMsgBatch();
        List<RequestMsg> requestMsgList = new ArrayList<>();
        requestMsgList.add(reqRequestMsg);
        msgBatch.setRequestMsgList(requestMsgList);
        return msgBatch;
    }

    /**
     * Construct payload message.
     *
     * @param object
     * @param msgType
     * @return
     */
    public <T> PayloadMsg<String> buildNetConfPayload(T object, String msgType) {
        // The bean is converted to a NetConf XML string and wrapped with the given message type;
        // the result is serialized to JSON by the caller.
        String netConfMsg = NetConfXmlUtil.beanToXmlStr(object);
        PayloadMsg<String> payloadMsg = new PayloadMsg<>();
        payloadMsg.setMsgType(msgType);
        payloadMsg.setMsg(netConfMsg);
        return payloadMsg;
    }

    /**
     * Convert the list into a map with key nodeId and value logRes.
     *
     * @param logResDto
     * @return
     */
    public Map<String, LogRes> getLogResMap(LogResDto logResDto) {
        // When two entries share a nodeId, the later one in the list replaces the earlier.
        Map<String, LogRes> logResMap = new HashMap<>();
        for (LogRes logRes : logResDto.getNodeDatas().getNodeData()) {
            logResMap.put(logRes.getNodeId(), logRes);
        }
        return logResMap;
    }

    /**
     * get boardType from baseline
     *
     * @param neId
     */
    private Set<String> getBoardType(String neId) throws DeviceException {
        Set<String> boardTypes = new HashSet<>();
        // On MAE_CN an empty set is returned, which makes filterNodeByBoardType keep every node.
        if (configureService.queryNmsType().getNmsType() == NmsEnum.MAE_CN) {
            return boardTypes;
        }
        List<BaselineFile> baselineFileList = getBaselineInfoByNeId(neId);
        for (BaselineFile baselineFile : baselineFileList) {
            if (baselineFile.getBoardType() != null && !baselineFile.getBoardType().isEmpty()) {
                // Board types are comma-separated without trimming. "A,B" yields A and B, but "A,
                // B" yields "A" and " B".
                String[] boardType = baselineFile.getBoardType().split(",");
                boardTypes.addAll(Arrays.asList(boardType));
            }
        }
        return boardTypes;
    }


    /**
     * deal with board type in the remote and regular attestation processes.
     *
     * @param attestMqDto
     */
    public List<NodeInfo> filterNodeByBoardType(AttestMqDto attestMqDto) throws DeviceException {
        Set<String> boardTypes = getBoardType(attestMqDto.getNeId());
        List<NodeInfo> nodeInfos = attestMqDto.getNodeList();
        // When no board types are known, the original node list is returned unfiltered and the
        // cached record is not touched.
        if (boardTypes.isEmpty()) {
            return nodeInfos;
        }
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(attestMqDto.getNeId());
        Map<String, AttestationDetail<BoardInfo>> attestationDetails = objectRedisDto.getAttestationDetails();
        List<NodeInfo> nodeInfoList = new ArrayList<>();
        LOGGER.info("get boardType from baseline. boardTypes:{}", boardTypes);
        for (NodeInfo nodeInfo : nodeInfos) {
            // Each node id must have an attestation detail, whose database id is used to load the
            // board and compare its node type with the baseline types.
            BoardInfo boardInfo = boardInfoDao.findById(attestationDetails.get(nodeInfo.getNodeId()).getDeviceInfoDto().getId());
            if (boardTypes.contains(boardInfo.getNodeType())) {
                nodeInfoList.add(nodeInfo);
            } else {
                LOGGER.info("The remote attestation function is not supported. boardId:{}", boardInfo.getBoardId());
                // An unsupported node is marked in its cached detail and in the database board
                // row. There the stored value is the code mapped from the message, and the message
                // is one of FILTER_ERROR_CODE.
                reportService.processErrorCode("not.support.challenge",
                        attestationDetails.get(nodeInfo.getNodeId()), TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
                boardInfo.setErrorCode(reportService.getErrorCodeByErrorMsg("not.support.challenge"));
                boardInfoDao.updateByBoardId(boardInfo);
            }
        }
        // A single write-back after the loop persists every detail changed above.
        objectRedisImpl.updateValueByKey(attestMqDto.getNeId(), objectRedisDto);
        // When every node is filtered out the whole attestation fails with the same code given to
        // each node.
        if (nodeInfoList.isEmpty()) {
            LOGGER.error("The remote attestation function is not supported. neId:{}", attestMqDto.getNeId());
            throw new DeviceException("not.support.challenge");
        }
        return nodeInfoList;
    }

    /**
     * Judge whether there is a bios baseline. Nodes without one get an error code and are removed from the list.
     *
     * @param attestMqDto
     * @throws DeviceException
     */
    public List<NodeInfo> judgeBiosBaseline(AttestMqDto attestMqDto) throws DeviceException {
        List<NodeInfo> nodeInfoList = attestMqDto.getNodeList();
        // The BIOS check applies only to MAE_CN outside update-baseline mode; in every other case
        // the list comes back unchanged.
        if (NmsEnum.MAE_CN != configureService.queryNmsType().getNmsType()) {
            return nodeInfoList;
        }
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(attestMqDto.getNeId());
        if (objectRedisDto.isUpdatePcrBaseline()) {
            return nodeInfoList;
        }
        for (Iterator<NodeInfo> iterator = nodeInfoList.iterator(); iterator.hasNext(); ) {
            String nodeId = iterator.next().getNodeId();
            AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(nodeId);
            Set<Integer> pcrIndexSet = pcrComInfoDao.findByPcrComNameAndPcrSource(attestationDetail.getDeviceInfoDto().getPcrComName(), PcrSourceType.HUAWEI_PUBLISH);
            List<Integer> pcrIndexList = attestationDetail.getSelectedPcrs().get(PcrMeasureType.PCR);
            // A node needs a BIOS baseline only when its composition takes PCR 0 from the
            // published source and some PCRs are selected for measurement; otherwise it is kept
            // without checking.
            if (pcrIndexSet.isEmpty() || !pcrIndexSet.contains(0) || pcrIndexList == null || pcrIndexList.size() == 0) {
                continue;
            }
            Set<String> biosKeys = getBiosInfoKeys(objectRedisDto, nodeId);
            Map<String, BaselineDetail> biosBaselineDetail = baselineService.queryBaselineForAttest(biosKeys);
            if (biosBaselineDetail == null || biosBaselineDetail.size() == 0) {
                LOGGER.error("Failed to get bios baseline.");
                reportService.processErrorCode("baseline.file.is.not.imported",
                        attestationDetail, TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
                // The node is removed from attestMqDto's own list, which is also the list
                // returned. The changed detail is written back at once for each removal.
                iterator.remove();
                objectRedisImpl.updateValueByKey(attestMqDto.getNeId(), objectRedisDto);
            }

        }

        // When every node was removed, the attestation fails with the same code given to each
        // node.
        if (nodeInfoList.isEmpty()) {
            LOGGER.error("all node baseline file is not import. neId:{}", attestMqDto.getNeId());
            throw new DeviceException("baseline.file.is.not.imported");
        }
        return nodeInfoList;
    }

    /**
     * Get the bios baseline and the selected PCR snapshot baseline of a node.
     *
     * @param objectRedisDto
     * @param nodeId
     */
    public Map<String, String> getPcrBaselineInfo(ObjectRedisDto objectRedisDto, String nodeId) throws DeviceException {
        // Both maps are keyed by PCR index as a string. Snapshot entries are merged second, so
        // they replace a BIOS entry with the same index. An empty merge throws.
        Map<String, String> baselineDetailMap = new HashMap<>();
        baselineDetailMap.putAll(getBiosBaseline(objectRedisDto, nodeId));
        baselineDetailMap.putAll(findSelectPcrSnapshotBaseline(objectRedisDto, nodeId));
        if (baselineDetailMap.isEmpty()) {
            LOGGER.error("Failed to get baseline.");
            throw new DeviceException("baseline.file.is.not.imported");
        }
        return baselineDetailMap;
    }

    public Map<String, String> getBiosBaseline(ObjectRedisDto objectRedisDto, String nodeId) throws DeviceException {
        LOGGER.info("get biosInfoBaseline. NodeId:{}", nodeId);
        Set<String> biosKeys = getBiosInfoKeys(objectRedisDto, nodeId);
        Map<String, BaselineDetail> biosBaselineDetail = baselineService.queryBaselineForAttest(biosKeys);
        Map<String, String> biosBaselineMap = new HashMap<>();
        // Each baseline detail becomes a PCR index to SHA-256 entry. When two details share an
        // index, the one iterated last wins.
        for (Map.Entry<String, BaselineDetail> entry : biosBaselineDetail.entrySet()) {
            BaselineDetail baselineDetail = entry.getValue();
            biosBaselineMap.put(baselineDetail.getPcrIndex(), baselineDetail.getSha256());
        }
        return biosBaselineMap;
    }

    /**
     * According to the matching report, find PCR from the PCR knowledge base and sort out the selected pcr baseline.
     *
     * @param objectRedisDto
     * @param nodeId
     */
    private Map<String, String> findSelectPcrSnapshotBaseline(ObjectRedisDto objectRedisDto, String nodeId) {
        Map<String, String> selectPcrsSnapshot = new HashMap<>();
        // All snapshot baselines stored for the node are loaded, then kept only for the PCR
        // indexes that the node's composition marks as snapshot-sourced.
        Map<String, String> pcrBaselineAllSnapshot = pcrBaselineDao.findPcrSnapshotBaseline(nodeId);

        AttestationDetail<BoardInfo> attestationDetail = objectRedisDto.getAttestationDetails().get(nodeId);
        PcrComInfo pcrComInfo = pcrComInfoDao.findByPcrComName(attestationDetail.getDeviceInfoDto().getPcrComName());
        List<Integer> snapshotPcrs = pcrComInfo.getPcrComDetailSet().stream().filter(pcrComDetail ->
                pcrComDetail.getPcrSource() == PcrSourceType.SNAPSHOT).map(PcrComDetail::getPcrIndex).collect(Collectors.toList());
        for (Map.Entry<String, String> map : pcrBaselineAllSnapshot.entrySet()) {
            // Keys are parsed as integers, so a non-numeric key throws NumberFormatException. With
            // snapshot PCRs {10,11} and baselines {"10":h1,"12":h2}, only "10" is kept.
            if (snapshotPcrs.contains(Integer.valueOf(map.getKey()))) {
                selectPcrsSnapshot.put(map.getKey(), map.getValue());
            }
        }
        return selectPcrsSnapshot;
    }

    private Set<String> getBiosInfoKeys(ObjectRedisDto objectRedisDto, String nodeId) throws DeviceException {
        Map<String, AttestationDetail<BoardInfo>> attestationDetailMap =
                objectRedisDto.getAttestationDetails();
        Set<String> biosInfos = new HashSet<>();
        // A missing details map yields no keys instead of an error.
        if (attestationDetailMap == null) {
            LOGGER.error("Failed to get redis data");
            return biosInfos;
        }
        AttestationDetail<BoardInfo> attestationDetail = attestationDetailMap.get(nodeId);
        BoardInfo boardInfo = attestationDetail.getDeviceInfoDto();
        String biosVersion = boardInfo.getBiosVersion();
        // An empty BIOS version means no BIOS key and no error. A version without a vendor, by
        // contrast, fails with "failed.to.verify.productinfo".
        if (StringUtils.isEmpty(biosVersion)) {
            LOGGER.info("biosVersion is null");
            return biosInfos;
        }
        String biosVendor = boardInfo.getBiosVendor();
        if (StringUtils.isEmpty(biosVendor)) {
            LOGGER.error("biosVendor is null.NeId:{}", boardInfo.getBoardId());
            throw new DeviceException("failed.to.verify.productinfo");
        }
        // One key of the form version_vendor, for example "1.2_V" for version "1.2" and vendor
        // "V".
        StringBuffer common = new StringBuffer(biosVersion).append("_").append(biosVendor);
        biosInfos.add(common.toString());

        return biosInfos;
    }

    /**
     * Combine the log responses of all task records.
     *
     * @param taskRecords
     */
    public LogResDto combineResponseMsg(List<TaskRecord> taskRecords) throws AMSException {
        // Each task's response is read by task id and file name and appended in task order. A
        // single empty response aborts the whole merge with "param.verify.fail", and an empty task
        // list yields an empty node list.
        List<LogRes> logResList = new ArrayList<>();
        for (TaskRecord taskRecord : taskRecords) {
            String fileName = taskRecord.getFileName();
            ResMsgProcess resMsgProcess = new ResMsgProcessHofsImpl();
            LogResDto logResDto = resMsgProcess.resMsgProcess(taskRecord.getTaskId(), fileName, LogResDto.class);
            if (logResDto == null || logResDto.getNodeDatas() == null
                    || logResDto.getNodeDatas().getNodeData() == null || logResDto.getNodeDatas().getNodeData().isEmpty()) {
                LOGGER.error("The BIOS sml obtained from RA Client is empty.");
                throw new AMSException("param.verify.fail");
            }
            logResList.addAll(logResDto.getNodeDatas().getNodeData());
        }
        NodeDatas nodeDatas = new NodeDatas();
        nodeDatas.setNodeData(logResList);
        LogResDto logResDto = new LogResDto();
        logResDto.setNodeDatas(nodeDatas);
        return logResDto;
    }

    /**
     * filter 1:Handling scenarios that do not support challenges
     * filter 2:Processing scenarios for which the baseline file is not imported
     *
     * @return
     */
    public boolean filterNodeInfo(String errorCode) {
        // Exact string match against the two codes from the static block; a null or any other code
        // returns false.
        return FILTER_ERROR_CODE.contains(errorCode);
    }

}
