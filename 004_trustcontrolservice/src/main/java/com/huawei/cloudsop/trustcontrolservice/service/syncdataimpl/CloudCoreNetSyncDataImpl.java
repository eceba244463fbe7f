/*
 * Handles cloud-core-network sync messages. The inherited getSyncData splits the payload as
 * HOST_TYPE objects, and dealSyncData then processes it for the FUSION_SPHERE and PHYSICAL_HOST
 * source types that getSourceList returns. It reports MAE_CN as its network-manager type.
 */
package com.huawei.cloudsop.trustcontrolservice.service.syncdataimpl;

import com.huawei.cloudsop.trustcontrolservice.dto.NmsEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.service.SyncDataAbstract;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 同步处理云核心网kafka数据
 *
 */
@Service
public class CloudCoreNetSyncDataImpl extends SyncDataAbstract {

    /**
     * Fixed per class: MAE_CN here, against NCE and MAE in the data-communication and wireless
     * sync services.
     */
    private final NmsEnum nmsType = NmsEnum.MAE_CN;

    /**
     * 同步网元数据，并下发任务
     *
     * @param data kafka发送过来的数据
     */
    @Override
    public void syncData(String data) {
        // 对接收到的数据进行处理，拆分开
        SyncData syncData = getSyncData(data, ObjectType.HOST_TYPE);

        // 获取设备类型
        List<SourceTypeEnum> sourceTypeList = getSourceList();

        // 数据处理
        dealSyncData(syncData, sourceTypeList);
    }

    /**
     * 获取网管类型
     *
     * @return 网管类型
     */
    @Override
    public NmsEnum getNmsType() {
        return nmsType;
    }

    /**
     * 获取配置需要管理的设备类型
     *
     * @return 设备类型列表
     */
    @Override
    public List<SourceTypeEnum> getSourceList() {
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later calls; FUSION_SPHERE is placed before PHYSICAL_HOST.
        List<SourceTypeEnum> list = new ArrayList<>();
        list.add(SourceTypeEnum.FUSION_SPHERE);
        list.add(SourceTypeEnum.PHYSICAL_HOST);
        return list;
    }
}
