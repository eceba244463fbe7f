package com.huawei.cloudsop.trustattestationservice.config;

import java.util.UUID;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * A Spring context with the service's database configuration over a fresh in-memory H2 database (schema and seed
 * rows of the service), and the given DAO packages or classes, joined as the service joins them.
 */
public final class DatabaseContext {
    private DatabaseContext() {
    }

    public static AnnotationConfigApplicationContext open(String[] packages, Class<?>... classes) {
        System.setProperty("db.url", "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(DatabaseConfig.class);
        if (classes.length > 0) {
            context.register(classes);
        }
        if (packages.length > 0) {
            context.scan(packages);
        }
        context.refresh();
        return context;
    }
}
