package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

import java.util.List;

/**
 * topics.json的topic配置清单
 **/
public class TopicList {
    /**
     * One entry per topic. It is null when the key is absent.
     */
    private List<TopicConfig> topics;

    public List<TopicConfig> getTopics() {
        return topics;
    }
}
