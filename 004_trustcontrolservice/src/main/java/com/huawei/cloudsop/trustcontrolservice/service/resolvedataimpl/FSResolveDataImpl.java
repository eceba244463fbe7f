/*
 * Turns a FusionSphere source payload into a DataInfo by handing all parsing to
 * FusionSphereData.getData, and reports FUSION_SPHERE as the source type it handles.
 */
package com.huawei.cloudsop.trustcontrolservice.service.resolvedataimpl;

import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.DataInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl.FusionSphereData;
import com.huawei.cloudsop.trustcontrolservice.service.ResolveDataAbstract;

import org.springframework.stereotype.Component;

/**
 * 解析云内网元数据
 *
 */
@Component
public class FSResolveDataImpl extends ResolveDataAbstract {

    /**
     * 源类型
     */
    private SourceTypeEnum sourceType = SourceTypeEnum.FUSION_SPHERE;

    /**
     * 云内网元数据解析
     *
     * @param data       云内网元数据
     * @param objectType host节点类型：host(default),net,wireless
     * @return 数据结构体
     */
    @Override
    public DataInfo resolveData(String data, ObjectType objectType) {
        // The objectType argument is ignored, so every object type of this source is parsed the
        // same way by FusionSphereData.
        return FusionSphereData.getData(data);
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }
}
