/*
 * Sends one version request per batch entry. The entry key is parsed as an RhMsgKey, whose manual
 * flag chooses between "version" and "manual_version". The entry alone is then wrapped in a map
 * and sent through a SendTask.
 */
package com.huawei.cloudsop.trustcontrolservice.handler;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dto.RhMsgKey;
import com.huawei.cloudsop.trustcontrolservice.tasks.SendTask;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 版本信息
 *
 */
public class VersionRequestMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(VersionRequestMessageHandler.class);

    /**
     * 派遣消息进行处理
     *
     * @param batchTaskSet 任务集合
     */
    @Override
    public void dispatchMessage(Map<String, String> batchTaskSet) {
        LOGGER.info("dispatchMessage to version send:{}", batchTaskSet == null ? 0 : batchTaskSet.size());
        if (batchTaskSet == null) {
            return;
        }
        for (Map.Entry<String, String> entry : batchTaskSet.entrySet()) {
            // The key holds the RhMsgKey JSON. Invalid JSON makes Gson throw, and the rest of the
            // batch is skipped.
            RhMsgKey keys = new Gson().fromJson(entry.getKey(), RhMsgKey.class);
            String msgType = "version";
            if (keys.isManual()) {
                msgType = "manual_version";
            }
            // Each request carries only its own entry, unlike the quote handler, which sends the
            // map gathered by MsgBatchService.
            Map<String, String> oneMap = new HashMap<>();
            oneMap.put(entry.getKey(), entry.getValue());
            SendTask versionTask = new SendTask(oneMap, msgType);

            versionTask.sendReq();
        }

    }
}
