/*
 * Quartz job that asks BaselineService to delete failed baselines, then writes a success entry to
 * the audit log and an info line. The annotation stops Quartz from running two of these jobs at
 * once.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineService;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * auto delete baseline quartz job
 *
 */
@DisallowConcurrentExecution
public class AutoDeleteBaselineQuartzJobImpl extends QuartzJobBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoDeleteBaselineQuartzJobImpl.class);

    @Autowired
    private BaselineService baselineService;

    /**
     * Scheduled tasks to delete invalid baselines.
     *
     * @param context job parameter
     */
    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        baselineService.deleteFailedBaselines();
        // The audit entry always carries the result code "0"; if deleteFailedBaselines throws,
        // this line is not reached.
        SystemLogUtil.addMinorAuditLog("ams.delete.baseline", "0", null);
        LOGGER.info("auto delete baseline quartz job end.");
    }
}
