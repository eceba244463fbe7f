/*
 * Runs one synchronization message on its own thread. The input map must hold exactly one entry,
 * and its key selects the work. For net_element_syn, the value goes to SyncDataService with the
 * network-manager type from ObtainTypeTool; for baseline_syn, it is parsed into a BaselineRequest
 * for SynchronousBaselineService. Each handler fetches its services from the Spring context.
 */
package com.huawei.cloudsop.trustcontrolservice.tasks;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.dto.baseline.BaselineRequest;
import com.huawei.cloudsop.trustcontrolservice.service.SyncDataService;
import com.huawei.cloudsop.trustcontrolservice.service.SynchronousBaselineService;
import com.huawei.cloudsop.trustcontrolservice.service.exceptionhandlerimpl.ExceptionHandlerImpl;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.ObtainTypeTool;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同步网元数据线程
 *
 */
public class SynchronousDataThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynchronousDataThread.class);

    /**
     * Holds the caller's map reference as given; run reads it once.
     */
    private Map<String, String> initData;

    /**
     * 同步线程初始化
     *
     * @param initData 初始化数据
     */
    public SynchronousDataThread(Map<String, String> initData) {
        this.initData = initData;
    }

    @Override
    public void run() {
        LOGGER.info("SynDataDto: process request ne and baseline.");
        // An empty map, or one with two or more entries, is rejected here, so one thread never
        // handles both kinds of sync. For example, a map holding both keys only logs and returns.
        if (initData.size() != 1) {
            LOGGER.info("size error!");
            return;
        }
        for (Map.Entry<String, String> entry : initData.entrySet()) {
            if (entry.getKey().equals("net_element_syn")) {
                dealSyncData(entry.getValue());
            } else if (entry.getKey().equals("baseline_syn")) {
                dealSyncBaseline(entry.getValue());
            } else {
                // Unknown keys are only logged; nothing is retried or reported.
                LOGGER.error("key is illegal");
            }
        }
    }

    /**
     * 启动线程处理同步数据
     *
     * @param initData 网元数据
     */
    private void dealSyncData(String initData) {
        SyncDataService syncDataService = ApplicationContextProvider.getBean(
            "syncDataService", SyncDataService.class);
        ExceptionHandlerImpl exceptionHandler = ApplicationContextProvider.getBean(
            "exceptionHandlerImpl", ExceptionHandlerImpl.class);
        // Only ServiceException is caught, so any other runtime exception leaves run and ends this
        // task.
        try {
            syncDataService.syncData(ObtainTypeTool.queryNmsType(), initData);
        } catch (ServiceException e) {
            // The failure is reported through the exception handler with the tag sync_net and the
            // raw payload, not just logged.
            exceptionHandler.sendSystemLog(
                e.getOriginDetailMessage(), "sync_net", initData);
        }
    }

    /**
     * 启动线程处理同步数据
     *
     * @param initData 基线值数据
     */
    private void dealSyncBaseline(String initData) {
        // Bean lookup, parsing and the baseline sync share one try. A ServiceException from them
        // is only logged, unlike the network-element path, which reports through the exception
        // handler.
        try {
            SynchronousBaselineService synchronousBaselineService = ApplicationContextProvider.getBean(
                    "synchronousBaselineService", SynchronousBaselineService.class);
            BaselineRequest baselineRequest = JsonTool.getInstance().stringToObject(initData, BaselineRequest.class);
            synchronousBaselineService.synchronousBaseline(baselineRequest);
        } catch (ServiceException e) {
            LOGGER.error("error:{}", e.getMessage());
        }
    }
}
