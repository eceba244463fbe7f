/*
 * Stores sync log entries in the log_info Redis map, keyed by creation time, through the
 * RedisProDao contract. Single-key deletes check existence first, and reads fall back to a new
 * empty SyncDataLogInfo.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.object.model.SyncDataLogInfo;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Function:同步日志信息redis读写，以创建时间为键。
 */
@Component
public class SynDataRedisImpl implements RedisProDao<SyncDataLogInfo> {
    private static final String LOG_INFO = "log_info";

    MapOper<SyncDataLogInfo> logInfoMapOper = new MapOper(LOG_INFO, "trustattestationservicerdb");

    @Override
    public void insertAllData(Map<String, SyncDataLogInfo> values) {
        logInfoMapOper.putAll(LOG_INFO, values);
    }

    @Override
    public void deleteAllData() {
        logInfoMapOper.remove(LOG_INFO, new String[]{});
    }

    @Override
    public void deleteAllDataByKey(String neId) {
        if (logInfoMapOper.exists(LOG_INFO, neId)) {
            logInfoMapOper.remove(LOG_INFO, new String[]{neId});
        }
    }

    @Override
    public SyncDataLogInfo getValueByKey(String createTime) {
        List<SyncDataLogInfo> values = logInfoMapOper.get(LOG_INFO, SyncDataLogInfo.class, new String[]{createTime});
        // Only a null or empty list yields the empty object. The first element is returned without
        // a null check, so a null entry passes through to the caller.
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        return new SyncDataLogInfo();
    }

    @Override
    public void updateValueByKey(String createTime, SyncDataLogInfo value) {
        logInfoMapOper.put(LOG_INFO, createTime, value);
    }
}
