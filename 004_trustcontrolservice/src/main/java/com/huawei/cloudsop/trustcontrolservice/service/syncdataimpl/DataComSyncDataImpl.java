/*
 * Handles data-communication sync messages. The inherited getSyncData splits the payload as
 * NET_TYPE objects, and dealSyncData processes them together with getSourceList, which is not
 * overridden here and so comes from SyncDataAbstract. It reports NCE as its network-manager type.
 */
package com.huawei.cloudsop.trustcontrolservice.service.syncdataimpl;

import com.huawei.cloudsop.trustcontrolservice.dto.NmsEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.service.SyncDataAbstract;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 同步处理数通产品kafka数据
 *
 */
@Service
public class DataComSyncDataImpl extends SyncDataAbstract {
    /**
     * Final and fixed at NCE; getNmsType returns it unchanged.
     */
    private final NmsEnum nmsType = NmsEnum.NCE;

    /**
     * 同步网元数据，并下发任务
     *
     * @param data kafka发送过来的数据
     */
    @Override
    public void syncData(String data) {
        // 对接收到的数据进行处理，拆分开
        SyncData syncData = getSyncData(data, ObjectType.NET_TYPE);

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
}
