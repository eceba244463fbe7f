package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ExportResourceRes;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ScopeTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;

/**
 * 请求北向允许资源实现接口
 *
 */
public interface ExportResourceInterface {
    /**
     * 请求北向允许资源实现
     * @param syncData 参数
     * @param sourceType 枚举值
     * @return ExportResourceRes
     * @throws ServiceException 发送失败
     */
    ExportResourceRes exportResource(SyncData syncData, SourceTypeEnum sourceType) throws ServiceException;

    /**
     * 根据传入判断用哪个实现
     * @return 增量或者全量
     */
    ScopeTypeEnum getScopeType();
}
