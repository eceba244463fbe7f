/*
 * Maps topic names to TopicConfig objects for the rest of the service, and never returns null on a
 * lookup.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

import com.huawei.cloudsop.trustcontrolservice.service.CacheManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Topic Name和Topic配置对象的缓存
 *
 */
@Service
public class TopicConfigCache implements CacheManager<TopicConfig> {
    /**
     * Static, so every instance of this bean shares one map. A later put under the same key
     * replaces the earlier entry.
     */
    private static Map<String, TopicConfig> caches = new HashMap<>(20);

    @Override
    public void putCache(String key, TopicConfig cache) {
        caches.put(key, cache);
    }

    @Override
    public TopicConfig getCacheByKey(String key) {
        TopicConfig topicConfig = caches.get(key);
        // A missing key gives a new default TopicConfig that is not stored, so changes made to it
        // are lost.
        if (topicConfig == null) {
            topicConfig = new TopicConfig();
        }
        return topicConfig;
    }
}
