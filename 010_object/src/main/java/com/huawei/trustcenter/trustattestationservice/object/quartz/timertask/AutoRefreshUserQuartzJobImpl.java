/*
 * Quartz job that, on each firing, queues every user returned by UserAssetRefresher.getAllUser for
 * an asset refresh; concurrent firings are disallowed.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.userasset.UserAssetRefresher;

import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * refresh user asset
 */
@DisallowConcurrentExecution
public class AutoRefreshUserQuartzJobImpl extends QuartzJobBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoRefreshUserQuartzJobImpl.class);

    @Autowired
    private UserAssetRefresher userAssetRefresher;

    @Override
    protected void executeInternal(JobExecutionContext jobExecutionContext) throws JobExecutionException {
        Map<String, Long> userMap = userAssetRefresher.getAllUser();
        // Only the map keys are used and the Long values are ignored; an empty map queues nothing.
        userMap.forEach((useName, time) -> userAssetRefresher.addUserInTaskQueue(useName));
    }
}
