/*
 * Keeps one Long value per user name in the user Redis map. Each write also calls expire on that
 * domain for EXPIRE_SECOND.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class UserRedisImpl implements RedisProDao<Long> {
    private static final String USER = "user";

    /**
     * 60 * 60 * 24 = 86400 seconds, one day.
     */
    private static final int EXPIRE_SECOND = 60 * 60 * 24;

    MapOper<Long> userMapOper = new MapOper(USER, "trustattestationservicerdb");

    @Override
    public void insertAllData(Map<String, Long> values) {
        userMapOper.putAll(USER, values);
    }

    @Override
    public void deleteAllData() {
        userMapOper.remove(USER, new String[]{});
    }

    @Override
    public void deleteAllDataByKey(String userName) {
        if (userMapOper.exists(USER, userName)) {
            userMapOper.remove(USER, new String[]{userName});
        }
    }

    @Override
    public Long getValueByKey(String userName) {
        List<Long> values = userMapOper.get(USER, Long.class, new String[]{userName});
        if (values != null && !values.isEmpty() && values.get(0) != null) {
            return values.get(0);
        }
        // A miss returns 0L, so a stored 0 and an absent user look the same to callers.
        return 0L;
    }

    @Override
    public void updateValueByKey(String userName, Long value) {
        userMapOper.put(USER, userName, value);
        // expire is called on the whole USER domain, not on the single user name, and it is called
        // after every put.
        userMapOper.expire(USER, EXPIRE_SECOND);
    }

    public Map<String, Long> getAllData() {
        Map<String, Long> dataMap = userMapOper.getAll(USER, Long.class);
        // getAllData never returns null, because a null from getAll becomes an immutable empty
        // map.
        if (dataMap == null) {
            return Collections.emptyMap();
        }
        return dataMap;
    }
}
