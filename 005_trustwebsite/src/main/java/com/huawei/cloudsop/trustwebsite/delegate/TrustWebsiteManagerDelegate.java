package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.model.ScheduledTaskDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateScheduledTaskDto;

/**
 * 可信基准定时刷新接口类
 */
public interface TrustWebsiteManagerDelegate {
    /**
     * 修改可信基准定时刷新任务策略
     * @param context http上下文
     * @param scheTask 可信基准定时刷新策略
     * @return String
     * @throws ServiceException
     */
    String updateConfig(HttpContext context, UpdateScheduledTaskDto scheTask) throws ServiceException;

    /**
     * 获取可信基准定时刷新任务策略
     * @param context
     * @return ScheduledTaskDto 可信基准定时刷新任务策略
     * @throws ServiceException
     */
    ScheduledTaskDto getConfig(HttpContext context) throws ServiceException;
}
