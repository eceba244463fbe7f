package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.UpdateScheduledTaskDto;

/**
 * AutoTaskManagerDelegate 代理类
 * 
 * 自动度量
 */

public interface AutoTaskManagerDelegate {
    /**
     * 修改自动度量间隔时间
     *
     * @param context http请求
     * @param updateScheduledTaskDto 修改内容
     * @return 修改结果
     * @throws ServiceException 业务异常
     */
    String updateAutoAttestationInterval(HttpContext context, UpdateScheduledTaskDto updateScheduledTaskDto) throws ServiceException;

    /**
     * 查询自动度量间隔时间
     *
     * @param context http请求
     * @return 自动度量间隔时间
     * @throws ServiceException 业务异常
     */
    String queryAutoAttestationInterval(HttpContext context) throws ServiceException;
}
