/*
 * Keeps integer flags under string keys in the "expiredStrategy" namespace of the shared store.
 * Writes can optionally set a lifetime, and a missing key reads back as RhmConstant.NOT_EXIST
 * instead of null. Each method delegates directly to one SimpleOper instance, so the class adds no
 * caching or state of its own.
 */
package com.huawei.cloudsop.trustcontrolservice.dao.redis;

import com.huawei.bsp.redis.oper.SimpleOper;
import com.huawei.cloudsop.trustcontrolservice.dao.DBConstant;
import com.huawei.cloudsop.trustcontrolservice.dao.RedisProDao;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.RhmConstant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ExpiredRedisImpl implements RedisProDao<Integer> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExpiredRedisImpl.class);

    private static final String EXPIRED_STATUS = "expiredStrategy";

    /**
     * A single operator is shared by every method, so every key lives in the same namespace and
     * store.
     */
    SimpleOper<Integer> simpleOper = new SimpleOper<>(EXPIRED_STATUS, DBConstant.REDIS_NAME);

    @Override
    public void deleteById(String key) {
        simpleOper.clear(key);
    }

    @Override
    public Integer getValueByKey(String key) {
        // Checking existence first lets an absent key return the NOT_EXIST sentinel, so callers
        // compare against that constant rather than testing for null.
        if (simpleOper.exists(key)) {
            return simpleOper.get(key, Integer.class);
        }
        return RhmConstant.NOT_EXIST;
    }

    @Override
    public void updateValueByKey(String key, Integer value, int expiredTime) {
        simpleOper.set(key,value);
        // The expiry is applied after the write so that it covers the value just stored.
        simpleOper.expire(key,expiredTime);
    }

    @Override
    public void updateValueByKey(String key, Integer currSendFile) {
        // Writes without calling expire, unlike the three-argument overload.
        simpleOper.set(key,currSendFile);
    }
}
