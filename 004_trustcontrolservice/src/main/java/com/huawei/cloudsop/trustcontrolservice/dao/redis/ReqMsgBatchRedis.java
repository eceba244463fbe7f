/*
 * Stores lists of MsgBatchDto send tasks under caller-chosen keys in the "request_batch"
 * namespace. insertAllData loads a batch, and getValueByIndex reads from the head of the list.
 * removeValue drops one finished task, and clearDataByKey discards the whole batch. Together these
 * let a caller repeatedly take the front tasks, process them and remove them until the list is
 * used up.
 */
package com.huawei.cloudsop.trustcontrolservice.dao.redis;

import com.huawei.bsp.redis.oper.ListOper;
import com.huawei.cloudsop.trustcontrolservice.dao.DBConstant;
import com.huawei.cloudsop.trustcontrolservice.dto.batch.MsgBatchDto;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ReqMsgBatchRedis {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReqMsgBatchRedis.class);
    private static final String REQUEST_BATCH = "request_batch";
    /**
     * All four methods use this one list operator, so they share the same namespace and store.
     */
    ListOper<MsgBatchDto> batchDtoListOper = new ListOper<>(REQUEST_BATCH, DBConstant.REDIS_NAME);
    /**
     * 把数据全部放到redis中
     */
    public void insertAllData(String key,List<MsgBatchDto> value) {
        batchDtoListOper.addAll(key,value);
    }

    /**
     * 获取key对应列表中下标0到1的数据
     */
    public List<MsgBatchDto> getValueByIndex(String key) {
        // Starts as a new empty list, so an absent key yields an empty result and never null.
        List<MsgBatchDto> msgBatchDtos = new ArrayList<>();
        if (batchDtoListOper.exists(key)) {
            // The read window is fixed at indexes 0 to 1 at the head of the list, whatever the
            // list's length.
            msgBatchDtos =batchDtoListOper.get(key,MsgBatchDto.class,0,1);
            return msgBatchDtos;
        }
        return msgBatchDtos;
    }

    /**
     * 删除redis里面key下完成的task
     */
    public void removeValue(String key,MsgBatchDto completedTaskMsg) {
        // Removal is by value, so the DTO passed in must match the stored entry.
        batchDtoListOper.remove(key,completedTaskMsg);
    }

    /**
     * 清除redis中批次task
     */
    public void clearDataByKey(String key) {
        batchDtoListOper.clear(key);
    }
}
