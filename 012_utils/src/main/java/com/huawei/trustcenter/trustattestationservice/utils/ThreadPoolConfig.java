/*
 * Registers the service's thread pools as named Spring ExecutorService beans, one per kind of
 * background work. Two pool sizes come from properties that default to 100, and the rest are
 * fixed. Every pool except the async pool has a queue of capacity 1. Once the core threads are
 * busy and one task is waiting, a new task starts an extra thread only while the pool is below its
 * maximum, which exceeds the core size only in the manual-attest pool. Otherwise the default
 * AbortPolicy throws RejectedExecutionException. Keep-alive times affect only threads above the
 * core size.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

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
     * Sizes the manual-attest pool, and defaults to 100 when the property is absent.
     */
    @Value("${hostIntegrity.threadPool.realTimeMaxThread:100}")
    private int realTimeMaxThread;

    /**
     * Sizes both the core and the maximum of the async pool, and defaults to 100.
     */
    @Value("${hostIntegrity.threadPool.asyncMaxThread:100}")
    private int asyncMaxThread;

    /**
     * 异步线程池
     * @return ExecutorService
     */
    @Bean(name = "asyncThreadPool")
    public ExecutorService getAsyncThreadPool(){

        LOGGER.info("max thread of async threadpool: {}",asyncMaxThread);

        // With an unbounded queue, the pool only grows up to its core size, so core and max are
        // both asyncMaxThread; further tasks wait in the queue.
        return new ThreadPoolExecutor(
                asyncMaxThread,
                asyncMaxThread,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>());
    }

    /**
     * 实时线程池，用于手动度量
     * @return ThreadPoolExecutor
     */
    @Bean(name = "manualAttestThreadPool")
    public ThreadPoolExecutor getManualAttestThreadPool() {
        LOGGER.info("init manualAttestThreadPool");
        // With the default of 100, tasks 1 to 100 start core threads and task 101 waits in the
        // queue. Tasks 102 to 201 start up to 100 extra threads, giving 200 in total, and task 202
        // is rejected while all of them are busy. The 0 ms keep-alive ends extra threads as soon
        // as they are idle. NamedThreadFactory names the threads from the given prefix.
        return new ThreadPoolExecutor(
            realTimeMaxThread,
            2 * realTimeMaxThread,
            0L,
            TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1),
                new NamedThreadFactory("manual-attest-task"));
    }

    /**
     * 线程池，用于定时度量
     * @return ThreadPoolExecutor
     */
    @Bean(name = "periodAttestThreadPool")
    public ThreadPoolExecutor getPeriodAttestThreadPool() {
        LOGGER.info("init periodAttestThreadPool");
        // Ten threads plus one queued task means an 11th concurrent task waits and a 12th is
        // rejected. The 60 ms keep-alive has no effect because core equals max.
        return new ThreadPoolExecutor(
                10,
                10,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1),
                new NamedThreadFactory("attest-task"));
    }

    /**
     * 线程池，用于版本同步
     * @return ThreadPoolExecutor
     */
    @Bean(name = "versionThreadPool")
    public ThreadPoolExecutor getVersionThreadPool(){
        LOGGER.info("init versionThreadPool");
        // This pool runs 20 tasks and queues one more, so the 22nd concurrent submission is
        // rejected. It uses the default thread factory.
        return new ThreadPoolExecutor(
                20,
                20,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 复用threadPool，用于基线相关操作
     * @return ThreadPoolExecutor
     */
    @Bean(name = "baselineThreadPool")
    public ThreadPoolExecutor getBaselineThreadPool(){
        LOGGER.info("init baselineThreadPool");
        // The same bounded pattern applies here with 15 threads, so the 17th concurrent task is
        // rejected.
        return new ThreadPoolExecutor(
                15,
                15,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 复用threadPool，用于证书相关操作
     * @return ThreadPoolExecutor
     */
    @Bean(name = "certThreadPool")
    public ThreadPoolExecutor getCertThreadPool(){
        LOGGER.info("init certThreadPool");
        return new ThreadPoolExecutor(
                20,
                20,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 复用threadPool，用于quote
     * @return ThreadPoolExecutor
     */
    @Bean(name = "quoteThreadPool")
    public ThreadPoolExecutor getQuoteThreadPool(){
        LOGGER.info("init quoteThreadPool");
        return new ThreadPoolExecutor(
                15,
                15,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 单独作为boot sml的复用threadPool
     * @return ThreadPoolExecutor
     */
    @Bean(name = "bootSmlThreadPool")
    public ThreadPoolExecutor getBootSmlThreadPool(){
        LOGGER.info("init bootSmlThreadPool");
        return new ThreadPoolExecutor(
                10,
                10,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 单独作为ima sml的复用threadPool
     * @return ThreadPoolExecutor
     */
    @Bean(name = "imaSmlThreadPool")
    public ThreadPoolExecutor getImaSmlThreadPool(){
        LOGGER.info("init imaSmlThreadPool");
        return new ThreadPoolExecutor(
                20,
                20,
                60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 单独作为注册证书的复用threadPool
     * @return ThreadPoolExecutor
     */
    @Bean(name = "registerCertThreadPool")
    public ThreadPoolExecutor getRegisterCertThreadPool(){
        LOGGER.info("init registerCertThreadPool");
        // The smallest pools hold five running tasks and one queued task, so a seventh concurrent
        // submission is rejected.
        return new ThreadPoolExecutor(
                5,
                5,
                10L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

    /**
     * 单独作为证书通知的复用threadPool
     * @return ThreadPoolExecutor
     */
    @Bean(name = "certNoticeThreadPool")
    public  ThreadPoolExecutor getCertNoticeThreadPool(){
        LOGGER.info("init certNoticeThreadPool");
        return new ThreadPoolExecutor(
                5,
                5,
                10L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1));
    }

}
