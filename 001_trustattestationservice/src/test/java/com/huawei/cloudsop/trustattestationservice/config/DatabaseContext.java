package com.huawei.cloudsop.trustattestationservice.config;

import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * A Spring context with the service's database configuration over a fresh in-memory H2 database (schema and seed
 * rows of the service), and the given DAO classes, joined as the service joins them.
 */
public final class DatabaseContext {
    private DatabaseContext() {
    }

    public static AnnotationConfigApplicationContext open(Class<?>... classes) {
        System.setProperty("db.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(DatabaseConfig.class);
        context.register(classes);
        context.refresh();
        return context;
    }

    /** Runs the schema scripts again over the database, as every start of the service does. */
    public static void restart(AnnotationConfigApplicationContext context) throws Exception {
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
        populator.addScripts(new PathMatchingResourcePatternResolver().getResources(
            "classpath*:trustattestationservicedb/schema/*.sql"));
        populator.setSqlScriptEncoding("UTF-8");
        DatabasePopulatorUtils.execute(populator, context.getBean(DataSource.class));
    }
}
