/*
 * Base for handlers whose message value is a JSON array of TaskRecord results. dispatchMessage
 * decodes that array and hands it, with the raw key, to the subclass hook
 * dispatchChallengeMessage. Subclasses call taskFailed before doing any work, so a device-side
 * failure in any record ends processing early as a DeviceException.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.trustcenter.trustattestationservice.mq.handler.AbstractMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.dto.TaskRecord;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;
import com.huawei.trustcenter.trustattestationservice.utils.exception.DeviceException;

import java.lang.reflect.Type;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AttestResponseMessageHandler
 *
 */
public abstract class AttestResponseMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(AttestResponseMessageHandler.class);

    @Override
    protected void dispatchMessage(String key, String valueList) throws AMSException {
        LOGGER.info("taskId:{}, values:{}", key, valueList);
        Gson gson = new Gson();
        Type type = new GsonTypeToken().getType();
        // A null or empty value makes Gson return null, and the subclasses' taskRecords.get(0)
        // then fails outside their try blocks.
        List<TaskRecord> taskRecords = gson.fromJson(valueList, type);
        dispatchChallengeMessage(key, taskRecords);
    }

    /**
     * A subclass of TypeToken keeps the List<TaskRecord> type argument at runtime; without it,
     * Gson would build generic maps instead of TaskRecord objects.
     */
    static class GsonTypeToken extends TypeToken<List<TaskRecord>> {

    }

    /**
     * taskFailed
     *
     * @param taskRecords
     * @throws DeviceException
     */
    protected void taskFailed(List<TaskRecord> taskRecords) throws DeviceException {
        // Throws on the first record whose errorCode is not exactly "success", and a null
        // errorCode counts as a failure. An empty list passes without throwing.
        for (TaskRecord taskRecord : taskRecords) {
            if (!"success".equals(taskRecord.getErrorCode())) {
                LOGGER.error("errorMsg:{}", taskRecord.getErrorMsg());
                throw new DeviceException(taskRecord.getErrorMsg());
            }
        }
    }

    /**
     * dispatchChallengeMessage
     *
     * @param key
     * @param taskRecords
     * @throws AMSException
     */
    protected abstract void dispatchChallengeMessage(String key, List<TaskRecord> taskRecords) throws AMSException;
}
