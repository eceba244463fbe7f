/*
 * Collects TaskRecord results in per-key lists in the "response_batch" namespace. addValue appends
 * one record at a time, getAllValueByIndex reads the whole list back in fixed-size pages, and
 * clearDataByKey drops the key. Paging keeps each individual read bounded, however many records
 * have built up. The three methods share one list operator and hold no other state.
 */
package com.huawei.cloudsop.trustcontrolservice.dao.redis;

import com.huawei.bsp.redis.oper.ListOper;
import com.huawei.cloudsop.trustcontrolservice.dao.DBConstant;
import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class RespMsgBatchRedis {
    private static final Logger LOGGER = LoggerFactory.getLogger(RespMsgBatchRedis.class);

    private static final String RESPONSE_BATCH = "response_batch";

    /**
     * Page size for the read loop in getAllValueByIndex, which advances the start index by this
     * amount after each page.
     */
    private static final int FETCH_SIZE = 15;

    private ListOper<TaskRecord> requestMsgListOper = new ListOper<>(RESPONSE_BATCH, DBConstant.REDIS_NAME);

    /**
     * 分批获取redis中key对应的所有值
     */
    public List<TaskRecord> getAllValueByIndex(String key) {
        // Returned as-is when the key is absent, so callers get an empty list rather than null.
        List<TaskRecord> msgBatchDtoList = new ArrayList<>();
        if (requestMsgListOper.exists(key)) {
            boolean isCountinue = true;
            int start = 0;
            while (isCountinue) {
                // The window runs from start to start + FETCH_SIZE - 1. With an inclusive end this
                // gives 0–14, then 15–29, and so on, without gaps or overlap. For example, 32
                // records come back as pages of 15, 15 and 2, and the fetch at start 45 returns
                // nothing.
                List<TaskRecord> msgBatchDtos = requestMsgListOper
                        .get(key, TaskRecord.class, start, start + FETCH_SIZE - 1);
                // Only a null or empty page ends the loop, so a short final page is followed by
                // one more fetch before the loop stops.
                if (msgBatchDtos == null || msgBatchDtos.isEmpty()) {
                    isCountinue = false;
                    continue;
                }
                msgBatchDtoList.addAll(msgBatchDtos);
                start = start + FETCH_SIZE;
            }
        }
        LOGGER.info("response msg size:{}", msgBatchDtoList.size());
        return msgBatchDtoList;
    }

    /**
     * 往redis中添加任务
     */
    public void addValue(String key, TaskRecord result) {
        requestMsgListOper.add(key, result);
    }

    /**
     * 清除key
     */
    public void clearDataByKey(String key) {
        requestMsgListOper.clear(key);
    }
}
