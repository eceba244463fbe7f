/*
 * Reads and writes per-node ObjectRedisDto entries in the objectInfo Redis map through the
 * RedisProDao contract. Missing entries come back as a new empty ObjectRedisDto rather than null,
 * and single-key deletes run only for keys that exist.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.object.dto.ObjectRedisDto;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Function:对象信息redis读写
 */
@Component
public class ObjectRedisImpl implements RedisProDao<ObjectRedisDto> {
    private static final String OBJECT_INFO = "objectInfo";

    MapOper<ObjectRedisDto> objectInfoMapOper = new MapOper(OBJECT_INFO, "trustattestationservicerdb");

    @Override
    public void insertAllData(Map<String, ObjectRedisDto> values) {
        objectInfoMapOper.putAll(OBJECT_INFO, values);
    }

    @Override
    public void deleteAllData() {
        objectInfoMapOper.remove(OBJECT_INFO, new String[]{});
    }

    @Override
    public ObjectRedisDto getValueByKey(String nodeId) {
        List<ObjectRedisDto> values = objectInfoMapOper.get(OBJECT_INFO, ObjectRedisDto.class, new String[]{nodeId});
        // A null list, an empty list or a null first entry is treated as a miss.
        if (values != null && !values.isEmpty() && values.get(0) != null) {
            return values.get(0);
        }
        return new ObjectRedisDto();
    }

    @Override
    public void updateValueByKey(String neId, ObjectRedisDto value) {
        objectInfoMapOper.put(OBJECT_INFO, neId, value);
    }

    @Override
    public void deleteAllDataByKey(String neId) {
        if (objectInfoMapOper.exists(OBJECT_INFO, neId)) {
            objectInfoMapOper.remove(OBJECT_INFO, new String[]{neId});
        }
    }
}
