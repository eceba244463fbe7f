/*
 * Quartz job that starts a full network-element data sync. It takes the sync lock stamped with the
 * current time, publishes a sync command carrying that same time on the NE sync topic, and then
 * initialises the sync log keyed by it. @DisallowConcurrentExecution keeps Quartz from running two
 * instances of this job at once.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SynDataDto;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.SyncTimeDao;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.object.service.SynDataLogService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * auto sync data periodically.
 *
 */
@DisallowConcurrentExecution
public class AutoAllSynQuartzJobImpl extends QuartzJobBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAllSynQuartzJobImpl.class);

    @Autowired
    private SynDataLogService synDataLogService;

    @Autowired
    private ServiceStatusService serviceStatusService;

    @Autowired
    private SyncTimeDao syncTimeDao;


    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        try {
            // lock the sync, then send the full sync command
            long createTime = new Date().getTime();

            // lockSync returns the string "0" on success; any other code is written to the audit
            // log and the run ends without sending anything.
            String errorCode = serviceStatusService.lockSync(createTime);
            if (!"0".equals(errorCode)) {
                LOGGER.error("lock sync fail");
                SystemLogUtil.addMinorAuditLog("ams.syn.net.operate", errorCode, null);
                return;
            }
            // createTime ties the lock, the command and the log together, so the same value
            // reaches all three.
            SynDataDto synCmd = new SynDataDto(createTime);
            RhMessageSender.getInstance()
                    .sendMsg(JsonTool.getInstance().objectToString(synCmd), "net_element_syn",
                            Topics.NE_SYN.getTopic());
            synDataLogService.initLogRedis(createTime);
        } catch (ServiceException e) {
            // A ServiceException from any step in the try block is only logged and is not rethrown
            // to Quartz.
            LOGGER.error("exception:{}", e);
        }
    }
}
