/*
 * Picks the ExportResourceInterface implementation matching the request's scope type, calls it,
 * and rejects a result that fails its own check. Implementations are indexed once at construction
 * by getScopeType.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ExportResourceRes;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ScopeTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 请求北向允许资源服务
 *
 */
@Service
public class ExportResourceService {
    private Map<ScopeTypeEnum, ExportResourceInterface> exportResourceMap;

    /**
     * 初始化构造函数
     * @param interfaces 实现列表
     */
    public ExportResourceService(@Autowired List<ExportResourceInterface> interfaces){
        // Two implementations with the same scope type make toMap throw, failing bean creation.
        exportResourceMap = interfaces.stream()
                .collect(Collectors.toMap(ExportResourceInterface::getScopeType, item -> item));
    }

    /**
     * 请求北向允许资源实现
     * @param syncData 参数
     * @param type 枚举值
     * @return ExportResourceRes
     * @throws ServiceException 发送失败
     */
    public ExportResourceRes exportResource(SyncData syncData, SourceTypeEnum type) throws ServiceException {
        // A scope type with no registered implementation leads to a NullPointerException here.
        ExportResourceRes resourceRes = exportResourceMap.get(syncData.getScopeType()).exportResource(syncData, type);
        // A result failing its check becomes a param.verify.fail ServiceException, so callers only
        // ever receive checked results.
        if (!resourceRes.check()) {
            throw new ServiceException("param.verify.fail");
        }
        return resourceRes;
    }
}
