/*
 * Carries one message pulled from the MQ queue into a worker thread and hands it to the Spring
 * bean named syncDataService for processing. The bean is looked up from the application context
 * inside run, so the object itself needs no injection and can be created with new.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.threads;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.SyncDataService;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 线程详细：对从mq队列中拉取到的数据进行业务处理
 *
 */
public class SyncDataThread implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SyncDataThread.class);

    private SyncDto syncDto;

    /**
     * 构造方法
     * 传入数据
     *
     * @param syncDto 接收的数据
     */
    public SyncDataThread(SyncDto syncDto) {
        this.syncDto = syncDto;
    }

    @Override
    public void run() {
        SyncDataService syncDataService = ApplicationContextProvider
                .getBean("syncDataService", SyncDataService.class);
        syncDataService.dealData(syncDto);
    }

}
