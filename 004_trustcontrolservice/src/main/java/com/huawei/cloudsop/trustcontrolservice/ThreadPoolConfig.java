/*
 * Spring configuration that registers the executor bean named "requestThreadPool", sized from two
 * properties read when the bean is created.
 */
package com.huawei.cloudsop.trustcontrolservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ThreadPoolConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadPoolConfig.class);

    /**
     * Upper thread bound for the pool, taken from threadPool.maxThread, or 10 when the property is
     * absent.
     */
    @Value("${threadPool.maxThread:10}")
    private int maxThread;

    /**
     * Core thread count, taken from threadPool.realTimeMaxThread, or 5 when absent; it must not
     * exceed maxThread, or the ThreadPoolExecutor constructor throws IllegalArgumentException.
     */
    @Value("${threadPool.realTimeMaxThread:5}")
    private int realTimeMaxThread;

    /**
     * normal comm thread pool,executor
     *
     * @return ExecutorService
     */
    @Bean(name = "requestThreadPool")
    public ExecutorService getRequestThreadPool() {
        LOGGER.info("max tasks of normal threadpool: {}", maxThread);
        // Waiting tasks go into a LinkedBlockingQueue built with no capacity bound, and new
        // threads come from NamedThreadFactory given "syn-ne".
        return new ThreadPoolExecutor(realTimeMaxThread, maxThread, 60L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("syn-ne"));
    }
}
