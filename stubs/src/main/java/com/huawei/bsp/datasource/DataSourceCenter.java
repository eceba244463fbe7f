/*
 * Stand-in for the platform's data source center (Redis connections by data source name).
 */
package com.huawei.bsp.datasource;

import redis.clients.jedis.Jedis;

public final class DataSourceCenter {
    private static final DataSourceCenter INSTANCE = new DataSourceCenter();

    private DataSourceCenter() {
    }

    public static DataSourceCenter getInstance() {
        return INSTANCE;
    }

    public Jedis getRedis(String dataSourceName, String unused) {
        return null;
    }

    public void closeRedis(String dataSourceName, String unused, Jedis conn) {
    }
}
