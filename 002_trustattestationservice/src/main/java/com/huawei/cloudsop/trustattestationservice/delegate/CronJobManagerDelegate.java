package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * CronJobManagerDelegate 代理类
 *
 * 定时任务
 */

public interface CronJobManagerDelegate {
    /**
     * 写设备状态
     *
     * @param context http请求
     * @return 执行结果
     * @throws ServiceException 业务异常
     */
    String writeDeviceStatus(HttpContext context) throws ServiceException;

    /**
     * 检查Redis状态
     *
     * @param context http请求
     * @return 执行结果
     * @throws ServiceException 业务异常
     */
    String checkRedisStatus(HttpContext context) throws ServiceException;

    /**
     * 历史报告清理
     *
     * @param context http请求
     * @return 执行结果
     * @throws ServiceException 业务异常
     */
    String cleanHistoryReport(HttpContext context) throws ServiceException;
}
