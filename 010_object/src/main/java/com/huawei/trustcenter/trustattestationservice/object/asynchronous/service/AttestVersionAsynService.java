/*
 * Negotiates the attestation protocol revision with a device and then chooses the next request.
 * buildVersionReq produces the JSON version request. processVersion takes the reply, uses
 * compareVersion to pick the highest revision both sides know, and stores it in the cached object
 * entry for the neId. On success, judgeSendRequest picks a baseline or certificate request and
 * caches that choice as the attestBaseline flag, which judgeSendMsgType and judgeNodeStatus read
 * back later. On failure, an error is cached and an empty batch is returned.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.PayloadMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.ModuleRequest;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.ModuleRevisionEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.ModuleVersion;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.VersionResDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 协议版本协商
 */
@Service
public class AttestVersionAsynService extends AttestCommonService  {

    /**
     * No comment at class level; the service builds the version request and, on a successful
     * negotiation, moves the element on to the baseline or certificate request.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestVersionAsynService.class);

    /**
     * 构建版本协商请求消息
     *
     * @param attestMqDto mq消息
     * @return 版本协商请求消息
     * @throws ServiceException 业务异常
     */
    public RequestMsg buildVersionReq(AttestMqDto attestMqDto) throws ServiceException {

        LOGGER.info("begin to construct version request");
        PayloadMsg<ModuleRequest> payload = new PayloadMsg<>();
        payload.setMsgType("version");
        List<String> moduleNames = new ArrayList<>();
        moduleNames.add("huawei-tpm-remote-attestation");
        ModuleRequest moduleRequest = new ModuleRequest(moduleNames);
        payload.setMsg(moduleRequest);
        RequestMsg reqRequestMsg = new RequestMsg();
        // The payload is serialized once, and the same JSON is used as both the payload and the
        // netconf payload; only the neId comes from the MQ message.
        String payloadStr = JsonTool.getInstance().objectToString(payload);
        reqRequestMsg.setPayload(payloadStr);
        reqRequestMsg.setNeId(attestMqDto.getNeId());
        reqRequestMsg.setNetconfPayload(payloadStr);
        return reqRequestMsg;
    }

    /**
     * 处理版本协商消息，更新redis
     *
     * @param versionResDto 返回dto
     * @return RequestMsgBatch
     * @throws ServiceException 业务异常
     */
    public RequestMsgBatch processVersion(VersionResDto versionResDto)
        throws ServiceException, NoSuchAlgorithmException, DeviceException {
        LOGGER.info("begin to process version response");
        RequestMsgBatch requestMsgBatch;
        String neId = versionResDto.getNeId();

        // Both branches below change this cached entry and write it back under the same neId key.
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);

        Set<String> moduleRevisions = new HashSet<>();

        List<ModuleVersion> moduleVersions = versionResDto.getModuleVersions().getModuleVersion();

        for (ModuleVersion moduleVersion : moduleVersions) {
            moduleRevisions.add(moduleVersion.getModuleRevision());
        }

        // An empty result means no reported revision matches any ModuleRevisionEnum name, which
        // also happens when the reply lists no modules.
        String revision = compareVersion(moduleRevisions);
        if (revision.isEmpty()) {
            LOGGER.error("Version negotiation failed between RAServer and RAClient:{}.", moduleRevisions.toString());
            // The error is cached before saveNodeAttest runs, and the empty batch means no further
            // request is sent for this device.
            saveErrorAttestationList(objectRedisDto, "failed.to.verify.version", TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
            objectRedisImpl.updateValueByKey(neId, objectRedisDto);
            saveNodeAttest(neId, objectRedisDto.isUpdatePcrBaseline());
            return new RequestMsgBatch();
        } else {
            LOGGER.info("Version negotiation success, version: {}", revision);
            objectRedisDto.setModuleName("huawei-tpm-remote-attestation");
            // compareVersion returns the constant name, so valueOf maps it back and getName stores
            // the revision string in the form the device reported.
            objectRedisDto.setModuleRevision(ModuleRevisionEnum.valueOf(revision).getName());
            objectRedisImpl.updateValueByKey(neId, objectRedisDto);
            // A successful negotiation continues with a baseline or certificate request.
            requestMsgBatch = judgeSendRequest(neId, objectRedisDto);
            return requestMsgBatch;
        }
    }

    /**
     * 对比版本号,获取最高版本
     *
     * @param moduleRevisions 协商版本
     * @return 最高版本
     */
    private String compareVersion(Set<String> moduleRevisions) {
        // Walks the enum in declaration order and keeps the name of each constant whose getName is
        // in the set. Ordinals rise along the walk, so the last match, the one with the highest
        // ordinal, wins. Example: with A named 1.0 at ordinal 0 and B named 2.0 at ordinal 1, a
        // set of 1.0 and 2.0 gives B, a set holding only 1.0 gives A, and a set holding only 3.0
        // gives the empty string.
        String maxRevision = "";
        int index = 0;
        for (ModuleRevisionEnum supportRevision : ModuleRevisionEnum.values()) {
            for (String revision : moduleRevisions) {
                if (!supportRevision.getName().equals(revision)) {
                    continue;
                }
                if (supportRevision.ordinal() < index) {
                    continue;
                }
                maxRevision = supportRevision.name();
                index = supportRevision.ordinal();
            }
        }

        return maxRevision;
    }

    /**
     * 判断发送基线请求或证书请求
     *
     * @param neId          单板标识
     * @param objectRedisDto  对象缓存信息
     * @return RequestMsgBatch
     * @throws ServiceException 业务异常
     */
    private RequestMsgBatch judgeSendRequest(String neId, ObjectRedisDto objectRedisDto)
        throws ServiceException, NoSuchAlgorithmException, DeviceException {
        // The baseline request is chosen only when the NMS type is MAE_CN and no baseline file
        // exists for the device's product information; every other case builds the certificate
        // request.
        boolean isAttestBaseline = false;
        if (configureService.queryNmsType().getNmsType() == NmsEnum.MAE_CN) {
            Set<String> productInfos = getProductInfos(objectRedisDto);
            LOGGER.info("productInfos:{}", productInfos.toString());
            if (!baselineService.findBaselineFileIfExist(productInfos)) {
                isAttestBaseline = true;
                // Caching the flag lets judgeSendMsgType and judgeNodeStatus, which only read the
                // cache, report the baseline path later.
                objectRedisDto.setAttestBaseline(true);
                objectRedisImpl.updateValueByKey(neId, objectRedisDto);
            }
        }

        if (isAttestBaseline) {
            return buildBaselineReq(neId, objectRedisDto);
        }
        return buildCertReq(neId, objectRedisDto);
    }

    /**
     * Reads the flag cached by judgeSendRequest; a false or never-set flag gives certificate.
     */
    public String judgeSendMsgType(String neId) {
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        if (objectRedisDto.isAttestBaseline()) {
            return "baseline";
        }
        return "certificate";
    }

    /**
     * Uses the same cached flag as judgeSendMsgType to pick the matching node status.
     */
    public NodeStatus judgeNodeStatus(String neId) {
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        if (objectRedisDto.isAttestBaseline()) {
            return NodeStatus.BASELINE_REQUEST;
        }
        return NodeStatus.CERT_REQUEST;
    }

}
