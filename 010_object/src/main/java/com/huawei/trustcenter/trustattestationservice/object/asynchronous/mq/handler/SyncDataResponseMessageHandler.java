/*
 * Deserializes a data-sync message from JSON into a SyncDto and processes it with SyncDataThread.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.google.gson.Gson;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.mq.handler.AbstractMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.syndata.threads.SyncDataThread;

public class SyncDataResponseMessageHandler extends AbstractMessageHandler {
    //处理数据同步消息
    @Override
    protected void dispatchMessage(String key, String valueList) {
        Gson gson = new Gson();
        SyncDto syncDto = gson.fromJson(valueList, SyncDto.class);
        SyncDataThread syncDataThread = new SyncDataThread(syncDto);
        // Calling run() rather than start() executes the sync on the dispatching thread, so this
        // method returns only after the sync finishes.
        syncDataThread.run();
    }
}
