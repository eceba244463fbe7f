/*
 * Defines two Spring ExecutorService beans, normalThreadPool and realTimeThreadPool, each a
 * fixed-size pool sized from its own configuration property.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 线程池配置
 *
 */
@Configuration
public class ThreadPoolConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ThreadPoolConfig.class);

    /**
     * Defaults to 500 when portal.threadPool.maxThread is not set; realTimeMaxThread works the
     * same way with a default of 100.
     */
    @Value("${portal.threadPool.maxThread:500}")
    private int maxThread;

    @Value("${portal.threadPool.realTimeMaxThread:100}")
    private int realTimeMaxThread;

    /**
     * 普通线程池
     *
     * @return ExecutorService对象
     */
    @Bean(name = "normalThreadPool")
    public ExecutorService getThreadPool() {
        LOGGER.info("max thread of normal threadpool: {}", maxThread);
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past maxThread and extra tasks wait in the queue instead of being rejected. With a zero
        // keep-alive and no core timeout, threads stay alive once created.
        return new ThreadPoolExecutor(maxThread, maxThread, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    /**
     * 实时更新线程池
     *
     * @return ExecutorService对象
     */
    @Bean(name = "realTimeThreadPool")
    public ExecutorService getRealTimeThreadPool() {
        LOGGER.info("max thread of realtime threadpool: {}", realTimeMaxThread);
        // Same fixed-size shape as the normal pool, using realTimeMaxThread threads.
        return new ThreadPoolExecutor(realTimeMaxThread, realTimeMaxThread, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue());
    }

}
