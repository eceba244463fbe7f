/*
 * Keeps IMA record info per node in the ImaRecordInfo Redis map domain, following the RedisProDao
 * pattern of the other map DAOs. Reads fall back to a new empty ImaRecordInfo, so callers never
 * receive null.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ImaRecordInfoRedismpl implements RedisProDao<ImaRecordInfo> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeStatusRedisImpl.class);

    private static final String NODE_STATUS = "ImaRecordInfo";
    
    MapOper<ImaRecordInfo> imaRecordInfoMap = new MapOper(NODE_STATUS, "trustattestationservicerdb");

    @Override
    public void insertAllData(Map<String, ImaRecordInfo> values) {
        imaRecordInfoMap.putAll(NODE_STATUS, values);
    }

    @Override
    public void deleteAllData() {
        imaRecordInfoMap.remove(NODE_STATUS, new String[]{});
    }


    @Override
    public ImaRecordInfo getValueByKey(String nodeId) {
        List<ImaRecordInfo> values = imaRecordInfoMap.get(NODE_STATUS, ImaRecordInfo.class, new String[]{nodeId});
        // A null list, an empty list or a null first entry all count as a miss.
        if (values != null && !values.isEmpty() && values.get(0) != null) {
            return values.get(0);
        }
        return new ImaRecordInfo();
    }

    @Override
    public void updateValueByKey(String nodeId, ImaRecordInfo value) {
        imaRecordInfoMap.put(NODE_STATUS, nodeId, value);
    }

    @Override
    public void deleteAllDataByKey(String key) {
        // Removal here is issued without first checking that the key exists, unlike the cert and
        // node-status DAOs.
        imaRecordInfoMap.remove(NODE_STATUS, new String[]{key});
    }
}
