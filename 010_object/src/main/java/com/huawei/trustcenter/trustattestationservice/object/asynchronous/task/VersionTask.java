/*
 * Handles one node's version response: it marks the node VERSION_RESPONSE in Redis, has the
 * version service build the next batch of requests and sends it. The message type and the node's
 * new status both come from the service, by neId, instead of being fixed here. A random UUID key
 * names the thread and tags the batch. Failures are reported through attestProcessException with
 * OTHERABNORMAL for both trust types.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.version.VersionResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestVersionAsynService;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(VersionTask.class);

    private VersionResDto initData;

    private boolean isManual;

    public VersionTask(VersionResDto initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    @Override
    public void run() {
        String key = String.valueOf(UUID.randomUUID());
        Thread.currentThread().setName("version-" + key + "-" + initData.getNeId());
        LOGGER.info("VersionThread: process version and send next request.");
        NodeStatusRedisImpl nodeStatusRedis = ApplicationContextProvider.getBean("nodeStatusRedisImpl",
                NodeStatusRedisImpl.class);
        nodeStatusRedis.updateNodeStatus(initData.getNeId(), NodeStatus.VERSION_RESPONSE);
        AttestVersionAsynService attestVersionService = ApplicationContextProvider.getBean(
                "attestVersionAsynService", AttestVersionAsynService.class);
        String neId = initData.getNeId();
        try {
            // Its checked NoSuchAlgorithmException and ServiceException are caught by the first
            // catch below.
            RequestMsgBatch sendReqDto = attestVersionService.processVersion(initData);
            // An empty or null list ends the task after a log line: nothing is sent and the status
            // stays VERSION_RESPONSE.
            if (sendReqDto.getRequestMsgList() == null || sendReqDto.getRequestMsgList().isEmpty()) {
                LOGGER.error("node is null : {}", initData.getNeId());
                return;
            }

            sendReqDto.setTaskId(key);
            sendReqDto.setNeId(initData.getNeId());
            LOGGER.info("send next message.[neId]={}", neId);
            // judgeSendMsgType chooses which request type the batch is sent as, so the next step
            // depends on the node.
            CommonTask.sendBatchRequest(sendReqDto, key, isManual, attestVersionService.judgeSendMsgType(neId));
            // The status comes from judgeNodeStatus and is written only after the send has
            // returned.
            nodeStatusRedis.updateNodeStatus(initData.getNeId(), attestVersionService.judgeNodeStatus(neId));
            LOGGER.info("send next message,task id:{}", key);
        } catch(NoSuchAlgorithmException | ServiceException e) {
            attestVersionService.attestProcessException(neId, "sys.internal.err",
                    TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
            LOGGER.error("CertThread error:", e);
        } catch(Throwable e) {
            LOGGER.error("cert task catch all", e);
            attestVersionService.attestProcessException(neId, "sys.internal.err",
                    TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        }
    }
}
