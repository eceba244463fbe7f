/*
 * Processes one node's IMA log response: it marks the node's status in Redis, verifies the
 * received IMA data and then either sends a batch of IMA follow-up requests or saves the node's
 * attestation report. Spring beans are fetched from the application context by initBean at the
 * start of run, so the task works when built with its constructor. The UUID key names the thread
 * and tags the outgoing batch. Any failure ends in attestProcessException rather than escaping the
 * thread.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.LogResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestBootAsynService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestImaAsynService;
import com.huawei.trustcenter.trustattestationservice.object.dto.sml.ImaFileDetailDto;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.service.ReportService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ImaSmlTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImaSmlTask.class);

    /**
     * initBean overwrites this field and the three below from the context before they are used, so
     * injection here is not relied on.
     */
    @Autowired
    private AttestImaAsynService attestImaAsynService;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    @Autowired
    private AttestBootAsynService attestBootAsynService;

    @Autowired
    private ReportService reportService;

    /**
     * Response data for one node; its neId is used throughout run.
     */
    private LogResDto initData;

    /**
     * Passed unchanged to CommonTask.sendBatchRequest.
     */
    private boolean isManual;

    public ImaSmlTask(LogResDto initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    private void initBean() {
        attestBootAsynService = ApplicationContextProvider.getBean("attestBootAsynService",
                AttestBootAsynService.class);
        reportService = ApplicationContextProvider.getBean("reportService", ReportService.class);
        attestImaAsynService = ApplicationContextProvider.getBean("attestImaAsynService",
                AttestImaAsynService.class);
        nodeStatusRedis = ApplicationContextProvider.getBean("nodeStatusRedisImpl",
                NodeStatusRedisImpl.class);
    }

    @Override
    public void run() {
        // The same key names the thread, is set as the batch task id and is passed to the send
        // call, so logs and the request can be matched.
        String key = String.valueOf(UUID.randomUUID());
        Thread.currentThread().setName("ima-" + key + "-" + initData.getNeId());
        initBean();
        String neId = initData.getNeId();
        // Marked before verification, so the node shows IMA_RESPONSE even if the steps below fail.
        nodeStatusRedis.updateNodeStatus(neId, NodeStatus.IMA_RESPONSE);
        try {
            saveImaReport(initData);
            // The size of this list chooses the branch: a non-empty list sends requests, and an
            // empty one finishes the node.
            List<ImaFileDetailDto> logResList = attestImaAsynService.getImaNodeId(initData);
            LOGGER.info("get send iamNode:{}", logResList.size());
            if (logResList.size() != 0) {
                RequestMsgBatch resIma = attestBootAsynService.getImaRequestMsg(logResList, neId);
                resIma.setTaskId(key);
                LOGGER.info("send ima message.[neId]={}", neId);
                // The node moves to IMA_REQUEST only after this call returns; if it throws, the
                // catch blocks run instead.
                CommonTask.sendBatchRequest(resIma, key, isManual, "ima_sml");
                nodeStatusRedis.updateNodeStatus(neId, NodeStatus.IMA_REQUEST);
            } else {
                // With nothing to request, the attestation report for the node is saved at once.
                reportService.saveNodeAttestReport(neId);
            }
        } catch(DeviceException e) {
            LOGGER.error("neId:{}, errorCode:{}", neId, e.getErrorCode());
            attestImaAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.TRUSTED,
                    TrustType.OTHERABNORMAL);
        } catch(Throwable e) {
            LOGGER.error("neId:{}, Ima catch all", neId, e);
            attestImaAsynService.attestProcessException(neId, "sys.internal.err",
                    TrustType.TRUSTED, TrustType.OTHERABNORMAL);
        }
    }

    /**
     * Delegates the check of the received IMA data; its DeviceException reaches run's first catch.
     */
    private void saveImaReport(LogResDto initData) throws DeviceException {
        attestImaAsynService.verifyImaInfo(initData);
    }
}
