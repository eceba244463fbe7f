/*
 * Parses physical-host payloads straight from JSON into HostData with Gson and reports
 * PHYSICAL_HOST as its source type.
 */
package com.huawei.cloudsop.trustcontrolservice.service.resolvedataimpl;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.HostData;
import com.huawei.cloudsop.trustcontrolservice.service.ResolveDataAbstract;

import org.springframework.stereotype.Component;

/**
 * 解析服务器网元数据
 *
 */
@Component
public class HostResolveDataImpl extends ResolveDataAbstract {
    /**
     * 源类型
     */
    private SourceTypeEnum sourceType = SourceTypeEnum.PHYSICAL_HOST;

    @Override
    public DataInfo resolveData(String data, ObjectType objectType) {
        // Gson maps JSON fields onto HostData by name and objectType is not consulted; a null
        // input string yields null rather than an exception.
        return new Gson().fromJson(data, HostData.class);
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }
}
