/*
 * Handles one node's quote response: it marks the node QUOTE_RESPONSE in Redis, lets the quote
 * service turn the response into a batch of boot requests, and sends that batch as "boot_sml". The
 * node then becomes BOOT_REQUEST. Beans come from the application context inside run. A random
 * UUID key names the thread and tags the batch.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.task;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RequestMsgBatch;
import com.huawei.trustcenter.trustattestationservice.mq.dto.quote.QuoteResDto;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestQuoteAsynService;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuoteTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(QuoteTask.class);

    private QuoteResDto initData;

    private boolean isManual;

    public QuoteTask(QuoteResDto initData, boolean isManual) {
        this.initData = initData;
        this.isManual = isManual;
    }

    @Override
    public void run() {
        // Used both in the thread name and as the batch task id.
        String key = String.valueOf(UUID.randomUUID());
        Thread.currentThread().setName("quote-" + key + "-" + initData.getNeId());
        NodeStatusRedisImpl nodeStatusRedis = ApplicationContextProvider.getBean("nodeStatusRedisImpl",
                NodeStatusRedisImpl.class);
        // This runs before the try block, so a failure here is not reported through
        // attestProcessException.
        nodeStatusRedis.updateNodeStatus(initData.getNeId(), NodeStatus.QUOTE_RESPONSE);
        AttestQuoteAsynService attestQuoteAsynService = ApplicationContextProvider.getBean(
                "attestQuoteAsynService", AttestQuoteAsynService.class);
        String neId = initData.getNeId();
        try {
            RequestMsgBatch bootRequest = attestQuoteAsynService.processQuote(initData, isManual);

            // With a null or empty request list the task only logs and returns: nothing is sent,
            // and the status stays QUOTE_RESPONSE.
            if (bootRequest.getRequestMsgList() == null || bootRequest.getRequestMsgList().isEmpty()) {
                LOGGER.error("QuoteThread node is null : {}", initData.getNeId());
                return;
            } else {
                // The task id and neId are set here on the batch that processQuote returned,
                // before it is sent.
                bootRequest.setTaskId(key);
                bootRequest.setNeId(initData.getNeId());
                LOGGER.info("send to boot_request.[neId]={}", neId);
                CommonTask.sendBatchRequest(bootRequest, key, isManual, "boot_sml");
                // Set only after the send returns without an exception.
                nodeStatusRedis.updateNodeStatus(neId, NodeStatus.BOOT_REQUEST);
                LOGGER.info("send to boot_request end");
            }
        } catch(Throwable e) {
            LOGGER.error("quote catch all", e);
            attestQuoteAsynService.attestProcessException(neId, "sys.internal.err",
                    TrustType.TRUSTED, TrustType.OTHERABNORMAL);
        }
    }
}
