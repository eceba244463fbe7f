/*
 * Keeps SyncObjectInfo records in the sync_object Redis map through the RedisProDao contract.
 * Reads return a new empty SyncObjectInfo on any miss, and single-key deletes check existence
 * first.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.object.dto.SyncObjectInfo;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class SyncObjectRedisImpl implements RedisProDao<SyncObjectInfo> {
    private static final String SYNC_OBJECT = "sync_object";

    MapOper<SyncObjectInfo> syncObjectInfoMapOper = new MapOper(SYNC_OBJECT, "trustattestationservicerdb");

    @Override
    public void insertAllData(Map<String, SyncObjectInfo> values) {
        syncObjectInfoMapOper.putAll(SYNC_OBJECT, values);
    }

    @Override
    public void deleteAllData() {
        syncObjectInfoMapOper.remove(SYNC_OBJECT, new String[]{});
    }

    @Override
    public void deleteAllDataByKey(String neId) {
        if (syncObjectInfoMapOper.exists(SYNC_OBJECT, neId)) {
            syncObjectInfoMapOper.remove(SYNC_OBJECT, new String[]{neId});
        }
    }

    @Override
    public SyncObjectInfo getValueByKey(String nodeId) {
        List<SyncObjectInfo> values = syncObjectInfoMapOper.get(SYNC_OBJECT, SyncObjectInfo.class,
                new String[]{nodeId});
        // A null list, an empty list or a null first entry all fall back to the empty object.
        if (values != null && !values.isEmpty() && values.get(0) != null) {
            return values.get(0);
        }
        return new SyncObjectInfo();
    }

    @Override
    public void updateValueByKey(String time, SyncObjectInfo value) {
        syncObjectInfoMapOper.put(SYNC_OBJECT, time, value);
    }
}
