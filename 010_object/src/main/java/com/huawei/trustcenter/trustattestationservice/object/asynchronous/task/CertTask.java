/*
 * Handles one device's certificate response and moves it to the quote step. It marks the device
 * CERT_RESPONSE in Redis and has the certificate service build a batch quote request. If that
 * batch is non-empty, it sends it through CommonTask as "quote" with a fresh task key and marks
 * the device QUOTE_REQUEST. Services are looked up from the application context inside run.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.cert.CertResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestCertAsynService;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理证书响应，构造quote请求并发送到消息队列
 *
 */
public class CertTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertTask.class);

    private CertResDto initData;

    private boolean isManual;

    public CertTask(CertResDto initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    @Override
    public void run() {
        // A fresh UUID for each run, used for the thread name, the batch task ID and the queue
        // key.
        String key = String.valueOf(UUID.randomUUID());
        Thread.currentThread().setName("cert-" + key + "-" + initData.getNeId());
        LOGGER.info("CertThread: process cert and send quote request.");
        NodeStatusRedisImpl nodeStatusRedis = ApplicationContextProvider
            .getBean("nodeStatusRedisImpl", NodeStatusRedisImpl.class);
        // Set before the try block, so a failure in this lookup or update leaves run unreported.
        nodeStatusRedis.updateNodeStatus(initData.getNeId(), NodeStatus.CERT_RESPONSE);
        AttestCertAsynService attestCertAsynService = ApplicationContextProvider
            .getBean("attestCertAsynService", AttestCertAsynService.class);
        String neId = initData.getNeId();
        try {
            RequestMsgBatch quoteReqDto = attestCertAsynService.buildReq(initData);
            // A null or empty list ends the run with only a log line, and the status stays at
            // CERT_RESPONSE.
            if (quoteReqDto.getRequestMsgList() == null || quoteReqDto.getRequestMsgList().isEmpty()) {
                LOGGER.error("node is null : {}", initData.getNeId());
                return;
            }
            quoteReqDto.setTaskId(key);
            quoteReqDto.setNeId(initData.getNeId());
            LOGGER.info("send quote message.[neId]={}", neId);
            CommonTask.sendBatchRequest(quoteReqDto, key, this.isManual, "quote");
            // Reached only after sendBatchRequest returns without throwing.
            nodeStatusRedis.updateNodeStatus(initData.getNeId(), NodeStatus.QUOTE_REQUEST);
            LOGGER.info("send quote message,task id:{}", key);
        } catch (NoSuchAlgorithmException | ServiceException e) {
            attestCertAsynService.attestProcessException(neId, "sys.internal.err",
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
            LOGGER.error("CertThread error:", e);
        } catch (Throwable e) { // NOSONAR
            LOGGER.error("cert task catch all", e);
            attestCertAsynService.attestProcessException(neId, "sys.internal.err",
                TrustType.OTHERABNORMAL, TrustType.OTHERABNORMAL);
        }
    }
}
