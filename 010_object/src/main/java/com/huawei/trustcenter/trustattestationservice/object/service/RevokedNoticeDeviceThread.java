/*
 * Sends a certificate-revocation notification for one network element on a message topic. run
 * first resolves the Redis accessor from the application context, because the object is built
 * without injection. From the element's cached attestation details it collects every board whose
 * error message is cert.revoked, and getRequestMsg wraps them into a JSON notification payload.
 * The request is tagged with a random task id and sent. nodeInfos is set in run before
 * getRequestMsg reads it.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.Payload;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsg;
import com.huawei.trustcenter.trustattestationservice.mq.dto.revoke.CertNotification;
import com.huawei.trustcenter.trustattestationservice.mq.dto.revoke.NodeInfoDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.revoke.NodeInfosDto;
import com.huawei.trustcenter.trustattestationservice.mq.dto.revoke.RevokeReqDto;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.CommonTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestationDetail;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.ObjectRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RevokedNoticeDeviceThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(RevokedNoticeDeviceThread.class);
    private String neId;
    private List<NodeInfoDto> nodeInfos;
    private ObjectRedisImpl objectRedisImpl;

    public RevokedNoticeDeviceThread(String neId) {
        this.neId = neId;
    }

    /**
     * 初始化bean
     */
    private void initBean() {
        // Must run before any Redis read; the bean is looked up by name and type.
        objectRedisImpl = ApplicationContextProvider
                .getBean("objectRedisImpl", ObjectRedisImpl.class);
    }

    @Override
    public void run() {
        initBean();
        nodeInfos = getCertRevokeNode(objectRedisImpl.getValueByKey(neId));
        try {
            RequestMsg requestMsg = getRequestMsg();
            // The message is sent whenever the serialized payload is non-null, whether or not any
            // revoked board was found. The same UUID is used as the task id and as the base of the
            // send key.
            if (requestMsg.getPayload() != null) {
                String key = String.valueOf(UUID.randomUUID());
                requestMsg.setTaskId(key);
                LOGGER.info("key:{}, neId:{}", key, neId);
                String keys = CommonTask.generateKey(key, false);
                RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(requestMsg),
                        keys, Topics.CERT_REVOKED_REQUEST.getTopic());
            }
        } catch (ServiceException e) {
            LOGGER.error("Failed to send msg, neId:{}", neId, e);
        }

    }

    /**
     * Nests the node list in node infos, a certificate notification and a revoke request, then in
     * a payload of type notification. The payload carries the module name and revision from a
     * fresh read of the element's cache and goes into the request as a JSON string.
     */
    private RequestMsg getRequestMsg() throws ServiceException {
        RequestMsg requestMsg = new RequestMsg();
        requestMsg.setNeId(neId);
        RevokeReqDto revokeReqDto = new RevokeReqDto();
        NodeInfosDto nodeInfosDto = new NodeInfosDto();
        nodeInfosDto.setNodeInfoDtos(nodeInfos);
        CertNotification certNotification = new CertNotification();
        certNotification.setNodeInfosDto(nodeInfosDto);
        revokeReqDto.setCertNotification(certNotification);
        Payload<RevokeReqDto> payload = new Payload<>();
        payload.setMsgType("notification");
        payload.setMsg(revokeReqDto);
        ObjectRedisDto objectRedisDto = objectRedisImpl.getValueByKey(neId);
        payload.setModuleNameReq(objectRedisDto.getModuleName());
        payload.setModuleRevisionReq(objectRedisDto.getModuleRevision());
        requestMsg.setPayload(JsonTool.getInstance().objectToString(payload));
        return requestMsg;
    }

    /**
     * 根据redis中信息获取吊销节点列表
     */
    public static List<NodeInfoDto> getCertRevokeNode(ObjectRedisDto objectRedisDto) {
        // Matches entries on the exact error message cert.revoked. Each match yields the board id
        // as node id, the slot number as location, the TPM name and the status Revoked, and an
        // element with no such boards gives an empty list.
        List<NodeInfoDto> nodeInfos = new ArrayList<>();
        Map<String, AttestationDetail<BoardInfo>> attestationDetailMap = objectRedisDto.getAttestationDetails();
        for (Map.Entry<String, AttestationDetail<BoardInfo>> entry : attestationDetailMap.entrySet()) {
            if ("cert.revoked".equals(entry.getValue().getDeviceInfoDto().getErrorCode())) {
                NodeInfoDto nodeInfoDto = new NodeInfoDto();
                nodeInfoDto.setNodeId(entry.getValue().getDeviceInfoDto().getBoardId());
                nodeInfoDto.setNodeLocation(entry.getValue().getDeviceInfoDto().getSlotNumber());
                nodeInfoDto.setTpmName(entry.getValue().getDeviceInfoDto().getTpmName());
                nodeInfoDto.setCertStatus("Revoked");
                nodeInfos.add(nodeInfoDto);
            }
        }
        return nodeInfos;
    }
}
