/*
 * Stand-in for the platform's data source center: one Jedis pool per data source name, all against the
 * redis-server at the settings redis.host and redis.port.
 */
package com.huawei.bsp.datasource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import standin.Settings;

public final class DataSourceCenter {
    private static final DataSourceCenter INSTANCE = new DataSourceCenter();

    private final Map<String, JedisPool> pools = new ConcurrentHashMap<>();

    private DataSourceCenter() {
    }

    public static DataSourceCenter getInstance() {
        return INSTANCE;
    }

    public Jedis getRedis(String dataSourceName, String unused) {
        return pools.computeIfAbsent(dataSourceName, name -> {
            JedisPoolConfig config = new JedisPoolConfig();
            config.setMaxTotal(64);
            config.setJmxEnabled(false);
            return new JedisPool(config, Settings.get("redis.host", "127.0.0.1"),
                Settings.getInt("redis.port", 6379));
        }).getResource();
    }

    public void closeRedis(String dataSourceName, String unused, Jedis conn) {
        if (conn != null) {
            conn.close();
        }
    }
}
