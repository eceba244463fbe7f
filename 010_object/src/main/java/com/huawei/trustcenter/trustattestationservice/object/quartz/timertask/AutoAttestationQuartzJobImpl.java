/*
 * Quartz job that runs the periodic attestation. Unless a network sync holds the service lock, it
 * loads the time strategy whose name and group match the firing trigger and runs it through
 * StrategyService once for each ObjectType. Each outcome (sync running, missing strategy, or
 * start) is written to the audit log under time.verify.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * auto attestation quartz job
 *
 */
@DisallowConcurrentExecution
public class AutoAttestationQuartzJobImpl extends QuartzJobBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAttestationQuartzJobImpl.class);

    private static final String SERVICE_STATUS = "serviceStatus";

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private StrategyService strategyService;

    @Autowired
    private ServiceStatusService serviceStatusService;

    // Perform polling attestation
    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        // A sync in progress skips this run entirely, with no waiting or retry, so attestation
        // resumes at the next trigger.
        if (serviceStatusService.isObjectLock(new Date().getTime(), SERVICE_STATUS)) {
            LOGGER.error("sync net running");
            SystemLogUtil.addMinorAuditLog("time.verify", "sync.net.running", null);
            return;
        }
        // The trigger's name and group are the lookup key for the stored strategy, so a trigger
        // with no matching strategy row ends in the missing-strategy branch.
        TriggerKey triggerKey = context.getTrigger().getKey();
        TimeStrategyInfo timeStrategyInfo = timeStrategyInfoDao
                .getTimeStrategy(triggerKey.getName(), triggerKey.getGroup());
        if (timeStrategyInfo == null) {
            LOGGER.error("{}:strategy not exist", triggerKey.getName());
            SystemLogUtil.addMinorAuditLog("time.verify", "sys.internal.err", null);
            return;
        }

        SystemLogUtil.addMinorAuditLog("time.verify", "0", null);
        // Object types run one after another, in enum order, on this thread.
        for (ObjectType objectType : ObjectType.values()) {
            strategyService.executeStrategy(timeStrategyInfo, objectType);
        }
        LOGGER.info("end {} task", timeStrategyInfo.getTaskName());
    }
}
