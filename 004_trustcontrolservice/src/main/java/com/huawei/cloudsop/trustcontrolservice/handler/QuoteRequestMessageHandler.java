/*
 * Turns each batch entry into a quote send request. The entry key is parsed as JSON into an
 * RhMsgKey, whose manual flag picks "quote" or "manual_quote". The entry is then passed to
 * MsgBatchService, and the map that service returns for the key's inner key is sent through a
 * SendTask.
 */
package com.huawei.cloudsop.trustcontrolservice.handler;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dto.RhMsgKey;
import com.huawei.cloudsop.trustcontrolservice.service.MsgBatchService;
import com.huawei.cloudsop.trustcontrolservice.tasks.SendTask;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报价请求消息处理
 *
 */
public class QuoteRequestMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(QuoteRequestMessageHandler.class);

    /**
     * 派遣消息进行处理
     *
     * @param batchTaskSet 任务集合
     */
    @Override
    public void dispatchMessage(Map<String, String> batchTaskSet) {
        LOGGER.info("dispatchMessage to quote send:{}", batchTaskSet == null ? 0 : batchTaskSet.size());
        if (batchTaskSet == null) {
            return;
        }
        for (Map.Entry<String, String> entry : batchTaskSet.entrySet()) {
            // A new Gson is built for each entry. If a key is not valid JSON for RhMsgKey,
            // fromJson throws and the remaining entries in the batch are not sent.
            RhMsgKey keys = new Gson().fromJson(entry.getKey(), RhMsgKey.class);
            String msgType = "quote";
            if (keys.isManual()) {
                msgType = "manual_quote";
            }
            MsgBatchService.batchMsg(entry.getKey(), entry.getValue());

            // Unlike the version handler, the map sent here is not just this entry: it is whatever
            // MsgBatchService returns for keys.getKey(), read after batchMsg has been called with
            // this entry.
            Map<String, String> oneMap = MsgBatchService.getSendMsg(keys.getKey());
            SendTask certTask = new SendTask(oneMap, msgType);

            certTask.sendReq();
        }
    }

}
