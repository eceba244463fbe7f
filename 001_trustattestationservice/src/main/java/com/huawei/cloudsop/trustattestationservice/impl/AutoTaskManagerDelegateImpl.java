/*
 * Reads and changes the schedule of the automatic attestation job and keeps a second, data-sync
 * job on the same begin time. An update changes the attestation task first and then reschedules
 * the sync task. Both calls share one try block, so a failure in the first skips the second. A
 * failure in the second leaves the attestation task already changed. Both methods catch
 * ServiceException and report it as errorCode "sys.internal.err" in the JSON body, and "0" means
 * success.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.AutoTaskManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.UpdateScheduledTaskDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ScheduledTaskDto;
import com.huawei.trustcenter.trustattestationservice.object.model.TimeStrategyInfo;
import com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.AutoAttestationTaskService;
import com.huawei.trustcenter.trustattestationservice.object.quartz.timertask.AutoIncSynDataTaskService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * timertask的实现
 *
 */
@Component
public class AutoTaskManagerDelegateImpl implements AutoTaskManagerDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoTaskManagerDelegateImpl.class);

    @Autowired
    private AutoAttestationTaskService autoAttestationTaskService;

    @Autowired
    private AutoIncSynDataTaskService autoIncSynDataTaskService;

    @Override
    public String updateAutoAttestationInterval(HttpContext context, UpdateScheduledTaskDto updateScheduledTaskDto)
            throws ServiceException {
        LOGGER.info("begin to update Quartz");
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            // Runs first, so the sync task is rescheduled only after the attestation schedule was
            // accepted.
            autoAttestationTaskService.updateTask(updateScheduledTaskDto);
            // 同步数据任务使用相同的开始时间
            autoIncSynDataTaskService.updateSynDataTask(updateScheduledTaskDto.getBeginTime());
            // Any failure skips this line and gets "sys.internal.err" instead, so "0" is set only
            // when both updates succeed.
            requestErrorDto.setErrorCode("0");
        } catch (ServiceException e) {
            LOGGER.error("method:POST, updateQuartz catch exception.");
            // Only the code is returned here. The query path also copies the exception message
            // into the body.
            requestErrorDto.setErrorCode("sys.internal.err");
        }
        LOGGER.info("update quartz ends");
        return JsonTool.getInstance().objectToString(requestErrorDto);
    }

    @Override
    public String queryAutoAttestationInterval(HttpContext context) throws ServiceException {
        LOGGER.info("begin to query quartz");
        ScheduledTaskDto scheduledTaskDto = new ScheduledTaskDto();
        try {
            // On failure nothing below runs, so cycle, beginTime and timeLength stay at their
            // defaults in the returned DTO and only errorCode and errorMessage are filled.
            TimeStrategyInfo strategyInfo = autoAttestationTaskService.queryAutoAttestationInterval();
            // 查询
            scheduledTaskDto.setCycle(strategyInfo.getCycle());
            scheduledTaskDto.setBeginTime(strategyInfo.getBeginTime());
            scheduledTaskDto.setTimeLength(strategyInfo.getTimeLength());
            scheduledTaskDto.setErrorCode("0");
        } catch (ServiceException e) {
            LOGGER.error("method:GET, queryQuartz catch SchedulerException.");
            scheduledTaskDto.setErrorCode("sys.internal.err");
            scheduledTaskDto.setErrorMessage(e.getMessage());
        }
        return JsonTool.getInstance().objectToString(scheduledTaskDto);
    }
}
