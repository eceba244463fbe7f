/*
 * Turns an attestation-assignment message into a background attestation task. The key is a JSON
 * RhMsgKey that carries the manual flag, and the value is a JSON list of AttestMqDto. Both go into
 * an AttestTask. The task is then submitted to a ThreadPoolExecutor bean, whose name comes from
 * attestStartService.judgeThreadName given "periodAttestThreadPool" and that flag. Only a rejected
 * submission reaches the caller, as an AMSException. Any other failure inside the try is logged
 * and the message is dropped.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.google.gson.Gson;
import com.huawei.trustcenter.trustattestationservice.mq.dto.RhMsgKey;
import com.huawei.trustcenter.trustattestationservice.mq.handler.AbstractMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.service.AttestStartService;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.AttestTask;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AttestAssignMessageHandler
 *
 */
public class AttestAssignMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestAssignMessageHandler.class);

    /**
     * dispatchMessage
     *
     * @param key
     * @param valueList
     * @throws AMSException
     */
    @Override
    public void dispatchMessage(String key, String valueList) throws AMSException {
        LOGGER.info("AttestAssignMessageHandler,key:{}", key);
        // This lookup sits outside the try, so a failure to resolve the service bean propagates
        // unchanged rather than being logged as a parse error.
        AttestStartService attestStartService =
                ApplicationContextProvider.getBean("attestStartService",
                        AttestStartService.class);
        try {
            Gson gson = new Gson();
            // Gson returns null for an empty key, so the isManual() calls below would throw a
            // NullPointerException; the generic catch then logs it as a parse error.
            RhMsgKey rhMsgKey = gson.fromJson(key, RhMsgKey.class);
            List<AttestMqDto> attestMqDtos = JsonTool.getInstance()
                    .parseStringToCollections(valueList, AttestMqDto.class);
            AttestTask attestTask = new AttestTask(attestMqDtos, rhMsgKey.isManual());

            String threadPoolName =
                    attestStartService.judgeThreadName("periodAttestThreadPool", rhMsgKey.isManual());
            ThreadPoolExecutor attestThreadPool = ApplicationContextProvider
                    .getBean(threadPoolName, ThreadPoolExecutor.class);
            // RejectedExecutionException is a RuntimeException, so its catch must stay above the
            // Exception catch or it would never be reached.
            attestThreadPool.execute(attestTask);
        } catch (RejectedExecutionException e) {
            LOGGER.error("thread pool is full");
            throw new AMSException("thread pool is full.");
        } catch (Exception e) {
            LOGGER.error("parse json error", e);
        }
    }
}
