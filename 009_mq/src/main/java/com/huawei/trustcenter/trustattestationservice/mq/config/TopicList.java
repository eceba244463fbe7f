package com.huawei.trustcenter.trustattestationservice.mq.config;

import java.util.List;

/**
 * <p>
 * Description: topics.json的topic配置清单
 */
public class TopicList {
    /**
     * One entry per topic. It is null when the key is absent.
     */
    private List<TopicConfig> topics;

    public List<TopicConfig> getTopics() {
        return topics;
    }
}
