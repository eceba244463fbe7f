/*
 * Turns each boot request entry into its own send task. The entry key is JSON parsed as an
 * RhMsgKey, whose manual flag picks msgType manual_boot over boot_sml. The entry is then batched
 * through MsgBatchService, and the map that getSendMsg returns for the parsed key is sent by a new
 * SendTask, so every entry triggers a send.
 */
package com.huawei.cloudsop.trustcontrolservice.handler;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dto.RhMsgKey;
import com.huawei.cloudsop.trustcontrolservice.service.MsgBatchService;
import com.huawei.cloudsop.trustcontrolservice.tasks.SendTask;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BootSmlRequestMessageHandler extends AbstractMessageHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(BootSmlRequestMessageHandler.class);

    @Override
    public void dispatchMessage(Map<String, String> map) {
        LOGGER.info("dispatchMessage to boot send:{}", map == null ? 0 : map.size());
        // Reached only by a direct call, since handle already drops null and empty maps.
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            RhMsgKey keys = new Gson().fromJson(entry.getKey(), RhMsgKey.class);
            String msgType = "boot_sml";
            if (keys.isManual()) {
                msgType = "manual_boot";
            }
            MsgBatchService.batchMsg(entry.getKey(), entry.getValue());
            Map<String, String> oneMap = MsgBatchService.getSendMsg(keys.getKey());
            SendTask certTask = new SendTask(oneMap, msgType);
            certTask.sendReq();
        }
    }
}
