package com.huawei.cloudsop.trustcontrolservice;

import com.huawei.cloudsop.trustcontrolservice.dto.task.RetryScheduleTask;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Runs the retry of the task records that the NMS reported as RUNNING, with the same 10 s pause as the
 * consumers of the status topics.
 */
@Configuration
@EnableScheduling
public class RetryScheduleConfig {
    /**
     * 重试查询缓存的任务
     */
    @Scheduled(fixedDelay = 10000L, initialDelay = 10000L)
    public void retry() {
        new RetryScheduleTask().retry();
    }
}
