/*
 * Stand-in for the platform's MyBatis mapper manager: the mappers of one database over a DataSource, with the
 * mapper XML found at classpath*:<dbName>/mapper/*.xml. The mappers go through a mybatis-spring SqlSessionTemplate,
 * so each call commits on its own unless a Spring transaction is open, and failures come as DataAccessException.
 * Enums are stored as ordinals and columns such as board_trust_status map to properties such as boardTrustStatus.
 */
package com.huawei.bsp.mybatis.session;

import javax.sql.DataSource;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.type.EnumOrdinalTypeHandler;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class MapperManager {
    private final String dbName;

    private final SqlSessionTemplate sessionTemplate;

    public MapperManager(String dbName, DataSource dataSource) {
        this.dbName = dbName;
        Configuration configuration = new Configuration();
        configuration.setMapUnderscoreToCamelCase(true);
        configuration.setDefaultEnumTypeHandler(EnumOrdinalTypeHandler.class);
        SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setConfiguration(configuration);
        try {
            factory.setMapperLocations(
                new PathMatchingResourcePatternResolver().getResources("classpath*:" + dbName + "/mapper/*.xml"));
            this.sessionTemplate = new SqlSessionTemplate(factory.getObject());
        } catch (Exception e) {
            throw new IllegalStateException("MyBatis setup of database " + dbName + " failed", e);
        }
    }

    public <T> T getMapper(Class<T> type, String dbName) {
        if (!this.dbName.equals(dbName)) {
            throw new IllegalArgumentException("unknown database " + dbName);
        }
        return sessionTemplate.getMapper(type);
    }
}
