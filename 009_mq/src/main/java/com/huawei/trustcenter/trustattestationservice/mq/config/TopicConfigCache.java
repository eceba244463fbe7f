/*
 * Stores TopicConfig objects by key in one static map shared by all instances, returning defaults
 * on a miss.
 */
package com.huawei.trustcenter.trustattestationservice.mq.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * <p>按topic名称缓存topic配置，未配置时返回默认配置. <br>
 */
@Service
public class TopicConfigCache implements CacheManager<TopicConfig> {

    /**
     * 缓存
     */
    private static Map<String, TopicConfig> caches = new HashMap<>(15);

    @Override
    public void putCache(String key, TopicConfig cache) {
        caches.put(key, cache);
    }

    @Override
    public TopicConfig getCacheByKey(String key) {
        // A miss builds a fresh default TopicConfig that is not stored, so edits to it are lost.
        TopicConfig topicConfig = caches.get(key);
        if (null == topicConfig) {
            topicConfig = new TopicConfig();
        }
        return topicConfig;
    }
}
