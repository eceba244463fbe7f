/*
 * Hands the whole task map to a SynchronousDataThread and runs it on the "requestThreadPool"
 * ExecutorService taken from the application context. dispatchMessage returns once the thread is
 * queued, without waiting for the sync to finish.
 */
package com.huawei.cloudsop.trustcontrolservice.handler;

import com.huawei.cloudsop.trustcontrolservice.tasks.SynchronousDataThread;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步设备信息
 *
 */
public class SynchronousNeDataRequestMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER =LoggerFactory.getLogger(SynchronousNeDataRequestMessageHandler.class);

    /**
     * 派遣消息进行处理
     *
     * @param taskSet 任务集合
     */
    @Override
    protected void dispatchMessage(Map<String, String> taskSet) {
        LOGGER.info("begin syn data");
        SynchronousDataThread synchronousDataThread = new SynchronousDataThread(taskSet);
        ExecutorService synNEThreadPool =
                ApplicationContextProvider.getBean("requestThreadPool", ExecutorService.class);
        // With execute, an exception thrown inside the thread surfaces on the pool thread, not to
        // the caller of dispatchMessage.
        synNEThreadPool.execute(synchronousDataThread);
    }
}
