/*
 * Splits an incoming batch message into one stored entry per request and hands the entries out
 * again one at a time. batchMsg parses the batch, stamps each request with the task key, numbers
 * the entries from 1 and stores them in Redis through the reqMsgBatchRedis bean. getSendMsg takes
 * the first stored entry for a task, removes it and returns it as a one-entry map. Both methods
 * are static and fetch the Redis bean from the application context on each call.
 */
package com.huawei.cloudsop.trustcontrolservice.service;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustcontrolservice.dao.redis.ReqMsgBatchRedis;
import com.huawei.cloudsop.trustcontrolservice.dto.RequestMsg;
import com.huawei.cloudsop.trustcontrolservice.dto.RequestMsgBatch;
import com.huawei.cloudsop.trustcontrolservice.dto.RhMsgKey;
import com.huawei.cloudsop.trustcontrolservice.dto.batch.MsgBatchDto;
import com.huawei.cloudsop.trustcontrolservice.util.ApplicationContextProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息分批处理
 *
 */
public class MsgBatchService {
    private static final Logger LOGGER = LoggerFactory.getLogger(MsgBatchService.class);

    /**
     * batch msgKey and msgValue
     * @param key msgKey
     * @param value msgValue
     */
    public static void batchMsg(String key, String value) {
        RequestMsgBatch requestMsgBatch = new Gson().fromJson(value, RequestMsgBatch.class);
        List<RequestMsg> requestMsgList = requestMsgBatch.getRequestMsgList();
        List<MsgBatchDto> msgBatchDtoList = new ArrayList<>();
        // The key string is itself JSON; its key field becomes each request's task id, while the
        // raw key string is kept as the send key.
        RhMsgKey keys = new Gson().fromJson(key, RhMsgKey.class);
        // split requestMsg list into numbered batch items
        for (RequestMsg requestMsg: requestMsgList) {
            requestMsg.setTaskId(keys.getKey());
            String sendMsgValue = new Gson().toJson(requestMsg);
            MsgBatchDto msgBatchDto = new MsgBatchDto();
            msgBatchDto.setSendMsgValue(sendMsgValue);
            msgBatchDto.setSendTaskKey(key);
            // Counts are 1-based and sequential, so three requests get 1, 2 and 3.
            msgBatchDto.setCount(msgBatchDtoList.size() + 1);
            msgBatchDtoList.add(msgBatchDto);
        }
        LOGGER.info("enter batchMsg. taskId:{}, msg num:{}", keys.getKey(), msgBatchDtoList.size());
        // insert msgKey and msgValue into redis
        ReqMsgBatchRedis reqMsgBatchRedis = ApplicationContextProvider.getBean("reqMsgBatchRedis",
                ReqMsgBatchRedis.class);
        // Entries are stored under the batch body's own task id, not under the id parsed from the
        // key.
        reqMsgBatchRedis.insertAllData(requestMsgBatch.getTaskId(), msgBatchDtoList);
    }

    /**
     * get msgKey and msgValue from redis.
     * @param taskId task
     * @return map(msgKey, msgValue)
     */
    public static Map<String, String> getSendMsg(String taskId) {
        ReqMsgBatchRedis reqMsgBatchRedis = ApplicationContextProvider.getBean("reqMsgBatchRedis",
                ReqMsgBatchRedis.class);
        List<MsgBatchDto> msgBatchDtos = reqMsgBatchRedis.getValueByIndex(taskId);
        Map<String, String> oneMap = new HashMap<>();
        // No stored entries gives an empty map.
        if (msgBatchDtos == null || msgBatchDtos.isEmpty()) {
            return oneMap;
        }
        MsgBatchDto msgBatchDto = msgBatchDtos.get(0);
        oneMap.put(msgBatchDto.getSendTaskKey(), msgBatchDto.getSendMsgValue());
        // Removing the entry after reading makes repeated calls drain the task one message per
        // call: three stored entries take three calls, and a fourth call returns an empty map.
        reqMsgBatchRedis.removeValue(taskId, msgBatchDto);
        LOGGER.info("send msg count :{}", msgBatchDto.getCount());
        return oneMap;
    }
}
