/*
 * Retries queued attestation query tasks, one bounded batch per message type. retry() looks up the
 * attest task service and the TaskCache bean. It then walks every key of
 * RhmConstant.getMsgToStatus() and calls diffMsg for each, which polls up to getMaxRetryQueue()
 * records from that type's queue and passes each to retryQueryTask. A ServiceException from any
 * retry stops the whole pass, so the remaining types wait for the next call.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhmConstant;
import com.huawei.cloudsop.trustcontrolservice.service.AttestTaskService;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;

import java.util.Queue;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryScheduleTask {

    private static final Logger LOGGER = LoggerFactory.getLogger(RetryScheduleTask.class);

    private TaskCache taskCache;

    private AttestTaskService attestTaskService;

    public void retry() {
        attestTaskService = ApplicationContextProvider.getBean("attestTaskService", AttestTaskService.class);
        taskCache = ApplicationContextProvider.getBean("taskCache", TaskCache.class);
        try {
            Set<String> msgs = RhmConstant.getMsgToStatus().keySet();
            for (String msg : msgs) {
                diffMsg(msg);
            }
        } catch (ServiceException e) {
            LOGGER.error("RetryScheduleTask:{}", e.getMessage());
        }
    }

    private void diffMsg(String msg) throws ServiceException {
        Queue<TaskRecord> taskRecordQueue = taskCache.getCacheByKey(msg);
        LOGGER.info("msg:{},queue size:{}", msg, taskRecordQueue.size());
        // Bounded batch: with a limit of 5 and 8 queued records, 5 are polled and retried and 3
        // stay for the next pass.
        for (int i = 0; i < attestTaskService.getMaxRetryQueue(); i++) {
            TaskRecord taskRecord = taskRecordQueue.poll();
            if (taskRecord == null) {
                LOGGER.info("msg:{},taskRecordQueue is empty", msg);
                break;
            } else {
                attestTaskService.retryQueryTask(taskRecord);
            }
        }
    }
}
