/*
 * Redis list DAO for the tempStatus domain holding plain strings, with every list operation
 * inherited from RedisListDao.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import org.springframework.stereotype.Component;

/**
 * Function: 临时队列
 */
@Component
public class TempStatusRedisImpl extends RedisListDao<String> {
    private static final String TEMP_STATUS = "tempStatus";

    @Override
    public String getStoreDomain() {
        return TEMP_STATUS;
    }
}
