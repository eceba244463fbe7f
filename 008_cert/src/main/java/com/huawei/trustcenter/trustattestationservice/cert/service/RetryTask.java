/*
 * Retries one failed POST in the background with exponential back-off. It stops when a send
 * succeeds, when the back-off schedule runs out, or when waiting fails. Each attempt is scheduled
 * on the task's own single-thread scheduler and awaited before the next delay is computed, so
 * attempts never overlap, and every attempt is audit-logged.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.backoff.BackOffExecution;
import org.springframework.util.backoff.ExponentialBackOff;

public class RetryTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(RetryTask.class);
    // 创建指数退避策略(初始间隔，增长倍数，最大间隔，最大尝试时间)
    private long initInterval = 1 * 60 * 1000L; //1min
    private double multiplier = 2;
    private long maxInterval = 600 * 1000L; // 10min
    /**
     * Back-off stops once the summed delays reach this limit: delays run 1, 2, 4 and 8 minutes,
     * then stay at the 10-minute cap.
     */
    private long maxElapsedTime = 15000 * 1000L; // 250min
    private String url;
    private String param;

    //创建定时线程池
    private ScheduledThreadPoolExecutor threadPoolExecutor = new ScheduledThreadPoolExecutor(1);
    @Autowired
    private ConfigureService configureService;

    public RetryTask(String url, String param) {
        this.url = url;
        this.param = param;
    }

    @Override
    public void run() {
        LOGGER.info("Enter RetryTask");
        ExponentialBackOff backOff = new ExponentialBackOff();
        backOff.setInitialInterval(initInterval);
        backOff.setMaxElapsedTime(maxElapsedTime);
        backOff.setMaxInterval(maxInterval);
        backOff.setMultiplier(multiplier);
        BackOffExecution execution = backOff.start();
        // 获取下一次重试间隔时间
        long retryInterval = execution.nextBackOff();

        // -1 is the back-off STOP value, which ends the loop once the elapsed-time limit is
        // reached.
        while (-1 != retryInterval) {
            ScheduledFuture<Boolean> scheduledFuture =
                    threadPoolExecutor.schedule(() -> CertServiceCommon.certMsgSend(param, url, null),
                            retryInterval, TimeUnit.MILLISECONDS);
            boolean bflag = false;
            try {
                // Blocks the calling pool thread until the scheduled attempt has run, which can
                // keep that thread busy for hours across the whole schedule.
                bflag = scheduledFuture.get();
                CertServiceCommon.recordSystemLog(url, bflag, param);
                LOGGER.info("Retry url:{}, Retrying operation results:{}", url, bflag);
            } catch (InterruptedException | ExecutionException e) {
                LOGGER.error("Failed to register cert service.");
                break;
            }
            if (!bflag) {
                retryInterval = execution.nextBackOff();
            } else {
                // RetryTask is created with new rather than by Spring, so the upgrade bean is
                // fetched from the application context. Presetting follows only a successful
                // registration, not a successful preset.
                if (CertServiceCommon.REGISTER_URL.equals(url)) {
                    CertUpgradeOpration certUpgradeOpration =
                            ApplicationContextProvider.getBean("certUpgradeOpration", CertUpgradeOpration.class);
                    certUpgradeOpration.upgradeCertOption();
                }
                break;
            }
        }
        threadPoolExecutor.shutdown();
    }
}
