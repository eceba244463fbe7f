/*
 * Stand-in for the platform's MyBatis mapper manager.
 */
package com.huawei.bsp.mybatis.session;

import javax.sql.DataSource;

public class MapperManager {
    public MapperManager(String dbName, DataSource dataSource) {
    }

    public <T> T getMapper(Class<T> type, String dbName) {
        return null;
    }
}
