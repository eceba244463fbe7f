/*
 * Quartz job that, each time it fires, asks SynBaselineDataService to send a sync baseline request
 * and then logs completion; concurrent firings are disallowed.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.syndata.service.SynBaselineDataService;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * auto send sync baseline quartz job
 */
@DisallowConcurrentExecution
public class AutoSendSyncBaselineQuartzJobImpl extends QuartzJobBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoSendSyncBaselineQuartzJobImpl.class);

    @Autowired
    private SynBaselineDataService synBaselineDataService;

    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        synBaselineDataService.sendSyncBaselineRequest();
        // Reached only when sendSyncBaselineRequest returns normally; an exception from it skips
        // this log and propagates to Quartz.
        LOGGER.info("auto send sync baseline request quartz job end.");
    }

}
