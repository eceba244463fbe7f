/*
 * Holds one FIFO queue of task records per message type in a plain HashMap. putCache appends to
 * the queue for a type and creates that queue on first use. getCacheByKey hands back the stored
 * queue itself, so RetryScheduleTask polling it removes records from the cache.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.task;

import com.huawei.cloudsop.trustcontrolservice.dto.TaskRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TaskCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskCache.class);

    private Map<String, Queue<TaskRecord>> caches;

    public TaskCache() {
        caches = new HashMap<>(4);
    }

    public void putCache(String msgType, TaskRecord cache) {
        Queue<TaskRecord> queue;
        queue = caches.get(msgType);
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
        }
        if (queue.offer(cache)) {
            caches.put(msgType, queue);
        }
    }

    public Queue<TaskRecord> getCacheByKey(String msgType) {
        Queue<TaskRecord> taskRecords = caches.get(msgType);
        if (taskRecords == null) {
            // An unknown type gets a new empty queue that is not stored, so nothing offered to it
            // reaches the cache.
            taskRecords = new LinkedBlockingQueue<>();
        }
        return taskRecords;
    }
}
