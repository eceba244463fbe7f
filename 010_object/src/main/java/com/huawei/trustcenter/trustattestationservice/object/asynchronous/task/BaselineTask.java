/*
 * Handles one device's baseline response and moves it to the certificate step. It marks the device
 * BASELINE_RESPONSE in Redis and asks the baseline service for a batch certificate request. If
 * that batch is non-empty, it tags the batch with a fresh task key and the neId, sends it through
 * CommonTask as "certificate", and marks the device CERT_REQUEST. Services are looked up from the
 * application context inside run, not held as fields.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.baseline.BaselineRes;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestBaselineAsynService;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process the baseline response and send the certificate request.
 *
 */
public class BaselineTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(BaselineTask.class);

    private BaselineRes initData;

    private boolean isManual;

    public BaselineTask(BaselineRes initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    @Override
    public void run() {
        // A fresh UUID for each run; it names the thread, becomes the batch task ID and is the
        // base of the queue key.
        String key = String.valueOf(UUID.randomUUID());
        Thread.currentThread().setName("baseline-" + key + "-" + initData.getNeId());
        NodeStatusRedisImpl nodeStatusRedis = ApplicationContextProvider
            .getBean("nodeStatusRedisImpl", NodeStatusRedisImpl.class);
        // Runs before the try block, so a failure here leaves run without reaching
        // attestProcessException.
        nodeStatusRedis.updateNodeStatus(initData.getNeId(), NodeStatus.BASELINE_RESPONSE);
        AttestBaselineAsynService attestBaselineAsynService = ApplicationContextProvider
            .getBean("attestBaselineAsynService", AttestBaselineAsynService.class);
        String neId = initData.getNeId();
        try {
            RequestMsgBatch certRequest = attestBaselineAsynService.processAttestBaseline(initData);
            // A null or empty request list ends the run without reporting an exception, and the
            // status stays at BASELINE_RESPONSE.
            if (certRequest.getRequestMsgList() == null || certRequest.getRequestMsgList().isEmpty()) {
                LOGGER.error("AttestBaselineThread node is null : {}", initData.getNeId());
                return;
            }
            certRequest.setTaskId(key);
            // The neId is copied from the response onto the outgoing batch.
            certRequest.setNeId(initData.getNeId());
            LOGGER.info("send to cert_request.[neId]={}", neId);
            CommonTask.sendBatchRequest(certRequest, key, isManual, "certificate");
            // Reached only after the send returns without throwing.
            nodeStatusRedis.updateNodeStatus(neId, NodeStatus.CERT_REQUEST);
            LOGGER.info("send to cert_request end");
        } catch (DeviceException e) {
            LOGGER.error("baseline catch DeviceException: {}", e.getErrorCode());
            // Uses the DeviceException's own error code; any other Throwable is reported as
            // "sys.internal.err".
            attestBaselineAsynService.attestProcessException(neId, e.getErrorCode(), TrustType.OTHERABNORMAL,
                TrustType.OTHERABNORMAL);
        } catch (Throwable e) { // NOSONAR
            LOGGER.error("baseline catch all", e);
            attestBaselineAsynService.attestProcessException(neId, "sys.internal.err",
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        }
    }
}
