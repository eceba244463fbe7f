package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;

/**
 * NotificationDelegate 代理类
 *
 * 基线任务通知
 */

public interface NotificationDelegate {
    /**
     * 基线任务通知
     *
     * @param context http请求
     * @param baselinePathDto 基线传入路径
     * @return 通知处理结果
     * @throws ServiceException 业务异常
     */
    String notifyBaselineTask(HttpContext context, BaselinePathDto baselinePathDto) throws ServiceException;
}
