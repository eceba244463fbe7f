/*
 * Runs one incremental net element sync per firing. It needs a recorded earlier sync time and a
 * successful lockSync, stamped with the current time. It then publishes a SynDataDto as JSON on
 * the NE_SYN topic and initialises the Redis reconciliation log under that same time. When a
 * precondition fails, it writes a minor audit log and ends the run.
 */
package com.huawei.trustcenter.trustattestationservice.object.quartz.timertask;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SynDataDto;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.dao.SyncTimeDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.TimeStrategyInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.object.service.SynDataLogService;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.dto.NmsTypeDto;

import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.quartz.QuartzJobBean;

/**
 * Quartz does not start a second execution of this JobDetail while one is running, so one run's
 * lock, message and log setup never overlap the next firing.
 */
@DisallowConcurrentExecution
public class AutoIncSynQuartzJobImpl extends QuartzJobBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoIncSynQuartzJobImpl.class);

    @Autowired
    private TimeStrategyInfoDao timeStrategyInfoDao;

    @Autowired
    private SynDataLogService synDataLogService;

    @Autowired
    private ServiceStatusService serviceStatusService;

    @Autowired
    private SyncTimeDao syncTimeDao;

    @Autowired
    private ConfigureService configureService;

    @Override
    protected void executeInternal(JobExecutionContext context) throws JobExecutionException {
        // Only ServiceException is caught and logged, so the job returns normally and Quartz fires
        // it again at the next interval.
        try {
            // 判断是否进行初始化
            Long startTime = syncTimeDao.findLatestSyncTime();
            // 查询上次同步信息，如果不存在，则不进行定时增量同步
            if (startTime == null) {
                LOGGER.error("not sync all data.");
                // 审计日志
                SystemLogUtil.addMinorAuditLog("ams.syn.net.operate", "sync.net.sequence.error", null);
                return;
            }
            // 判断上次同步是否完成
            long createTime = new Date().getTime();
            String errorCode = serviceStatusService.lockSync(createTime);
            // Any result other than "0" stops the run before anything is sent, and that code is
            // passed on to the audit log.
            if (!"0".equals(errorCode)) {
                LOGGER.error("lock sync fail");
                // 审计日志
                SystemLogUtil.addMinorAuditLog("ams.syn.net.operate", errorCode, null);
                return;
            }

            NmsTypeDto nmsTypeDto = configureService.queryNmsType();
            SynDataDto synDataDto;
            // For MAE_CN only the current time is sent. Every other type also carries the window
            // from the last sync to now: startTime 1000 and createTime 5000 give the range 1000 to
            // 5000.
            if (nmsTypeDto.getNmsType() == NmsEnum.MAE_CN) {
                synDataDto = new SynDataDto(createTime);
            } else {
                synDataDto = new SynDataDto(createTime, startTime, createTime);
            }
            // 消息通知，启动同步服务器任务
            RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(synDataDto),
                    "net_element_syn", Topics.NE_SYN.getTopic());
            // 初始化redis中同步的对账表
            synDataLogService.initLogRedis(createTime);
        } catch (ServiceException e) {
            LOGGER.error("syn mq fail:{}", e);
        }
    }
}
