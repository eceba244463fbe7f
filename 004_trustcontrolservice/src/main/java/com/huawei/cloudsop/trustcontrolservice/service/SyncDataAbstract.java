/*
 * Base for NMS-specific synchronizers: subclasses turn an incoming message into SyncData and run
 * it through dealSyncData, which synchronizes each source type in turn through
 * SynchronousDataService. The first failure is reported as a system log through
 * ExceptionHandlerImpl and stops the remaining types. Results travel as strings, where "0" means
 * success and any other value is the error detail.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.NmsEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ObjectType;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.service.exceptionhandlerimpl.ExceptionHandlerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 同步数据抽象类
 */
public abstract class SyncDataAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncDataAbstract.class);
    /**
     * Operation key for the system log: NETWORK_ELEMENT and FUSION_SPHERE share sync_net, CARD,
     * PHYSICAL_HOST and VIRTUAL_HOST share sync_node, and any other type maps to null.
     */
    private static final Map<SourceTypeEnum, String> MSG_MAP = new HashMap<>();
    static {
        MSG_MAP.put(SourceTypeEnum.NETWORK_ELEMENT, "sync_net");
        MSG_MAP.put(SourceTypeEnum.FUSION_SPHERE, "sync_net");
        MSG_MAP.put(SourceTypeEnum.CARD, "sync_node");
        MSG_MAP.put(SourceTypeEnum.PHYSICAL_HOST, "sync_node");
        MSG_MAP.put(SourceTypeEnum.VIRTUAL_HOST, "sync_node");
    }

    @Autowired
    protected SynchronousDataService synchronousDataService;

    @Autowired
    protected ExceptionHandlerImpl exceptionHandler;

    /**
     * 同步数据
     * @param value 同步数据
     **/
    public abstract void syncData(String value);

    /**
     * 获取网管类型
     * @return 网管类型
     */
    public abstract NmsEnum getNmsType();

    /**
     * 处理同步数据
     * @param syncData 同步数据
     * @param sourceTypeList 来源类型
     */
    public void dealSyncData(SyncData syncData, List<SourceTypeEnum> sourceTypeList) {
        Gson gson = new Gson();
        // List order is synchronization order; with getSourceList, NETWORK_ELEMENT runs before
        // CARD, so a failed element sync skips the card sync.
        for (SourceTypeEnum sourceType: sourceTypeList) {
            String netResult = synchronizeData(syncData, sourceType);
            if (!netResult.equals("0")) {
                exceptionHandler.sendSystemLog(netResult, MSG_MAP.get(sourceType), gson.toJson(syncData));
                break;
            }
        }
    }

    /**
     * 生成同步数据
     * @param value 字符串
     * @param objectType 同步类型
     * @return 同步数据
     */
    public SyncData getSyncData(String value, ObjectType objectType){
        // The objectType argument overrides whatever object type the JSON carried.
        SyncData syncData = new Gson().fromJson(value, SyncData.class);
        syncData.setObjectType(objectType);
        return syncData;
    }

    /**
     * 同步网元或者网元下节点数据
     * @param syncData 同步信息
     * @param sourceType 网元类型还是节点类型
     * @return 成功返回"0"，失败返回错误信息
     */
    public String synchronizeData(SyncData syncData, SourceTypeEnum sourceType) {
        String result = "0";
        try {
            synchronousDataService.synchronizeData(syncData, sourceType);
        } catch (ServiceException e) {
            // The exception's origin detail message becomes the result, and dealSyncData treats
            // any value other than "0" as failure.
            result = e.getOriginDetailMessage();
        }
        return result;
    }

    /**
     * 添加区分同步
     * @return SourceTypeEnum
     */
    public List<SourceTypeEnum> getSourceList() {
        // Default order: network elements first, then cards.
        List<SourceTypeEnum> list = new ArrayList<>();
        list.add(SourceTypeEnum.NETWORK_ELEMENT);
        list.add(SourceTypeEnum.CARD);
        return list;
    }
}
