/*
 * Builds the service's database beans: an H2 connection pool whose schema and seed scripts run
 * before the pool is handed out, then a MapperManager and a transaction manager over that same
 * pool. The URL comes from the setting db.url, or else it is a file database named
 * DBConstant.DB_NAME in the app root's db folder.
 */
package com.huawei.cloudsop.trustattestationservice.config;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.trustcenter.trustattestationservice.utils.dao.DBConstant;

import java.io.File;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcConnectionPool;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import standin.Settings;

/**
 * 数据库配置: the database trustattestationservicedb that the platform would hand the service (H2 here, from the
 * setting db.url), its schema and seed rows, the MapperManager over it and the transaction manager of the DAOs.
 */
@Configuration
@EnableTransactionManagement
public class DatabaseConfig {
    /**
     * The classpath*: prefix collects every matching .sql file from all classpath roots, not only
     * from the first root that has the folder.
     */
    private static final String SCHEMA_SCRIPTS = "classpath*:" + DBConstant.DB_NAME + "/schema/*.sql";

    /**
     * dispose closes the pool's connections when the context closes.
     */
    @Bean(destroyMethod = "dispose")
    public JdbcConnectionPool dataSource() throws Exception {
        String url = Settings.get("db.url",
            "jdbc:h2:" + new File(DefaultEnvUtil.getAppRoot()).getAbsolutePath() + "/db/" + DBConstant.DB_NAME);
        JdbcConnectionPool dataSource = JdbcConnectionPool.create(url, "sa", "");
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
        // The scripts run again at every start, over a database that may already hold their tables
        // and rows, as DatabaseContext.restart repeats; a failing script throws, and the context
        // does not start.
        populator.addScripts(new PathMatchingResourcePatternResolver().getResources(SCHEMA_SCRIPTS));
        populator.setSqlScriptEncoding("UTF-8");
        DatabasePopulatorUtils.execute(populator, dataSource);
        return dataSource;
    }

    /**
     * Spring resolves the DataSource parameter to the pool bean above, so mappers and transactions
     * share that one pool.
     */
    @Bean
    public MapperManager mapperManager(DataSource dataSource) {
        return new MapperManager(DBConstant.DB_NAME, dataSource);
    }

    @Bean
    public PlatformTransactionManager transactionManager(DataSource dataSource) {
        return new DataSourceTransactionManager(dataSource);
    }
}
