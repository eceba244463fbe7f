/*
 * Sends a string payload to the SyncDataAbstract implementation registered for a given NmsEnum
 * type. Spring injects every implementation into the constructor, which indexes them by
 * getNmsType(). syncData then looks up the implementation by type and forwards the value to it.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.huawei.cloudsop.trustcontrolservice.dto.NmsEnum;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 与北向nms交互业务服务
 *
 */
@Service
public class SyncDataService {
    private Map<NmsEnum, SyncDataAbstract> syncDataMap;

    /**
     * 构造函数，把多种不同同步数据业务生效
     * 
     * @param syncDataAbstracts：具体数据同步业务接口集合列表
     */
    public SyncDataService(@Autowired List<SyncDataAbstract> syncDataAbstracts) {
        // Collectors.toMap throws IllegalStateException on duplicate keys, so two implementations
        // that report the same NmsEnum make bean construction fail.
        syncDataMap =
                syncDataAbstracts.stream().collect(Collectors.toMap(SyncDataAbstract::getNmsType, syncDataAbstract -> syncDataAbstract));
    }

    /**
     * 同步数据数据到北向nms
     * 
     * @param nmsType: nms北向类型
     * @param value：需要传递的数据
     */
    public void syncData(NmsEnum nmsType, String value) {
        // A type with no registered implementation gives null from the map, so this call then
        // throws NullPointerException.
        syncDataMap.get(nmsType).syncData(value);
    }
}
