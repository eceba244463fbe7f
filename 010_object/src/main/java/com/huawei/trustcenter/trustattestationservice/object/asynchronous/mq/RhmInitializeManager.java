/*
 * Runs once after Spring injects this component. It first reads topic settings from topics.json
 * under the application root into the shared cache, then starts consumers for every MessageInfo
 * constant using those cached settings. The order matters, because the consumer loop reads delay,
 * period, batch size and consumer count from the cache entries loaded in the first step.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicConfig;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicConfigCache;
import com.huawei.trustcenter.trustattestationservice.mq.config.TopicList;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Loads the topic configuration and starts the message consumers at startup.
 */
@Component
public class RhmInitializeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RhmInitializeManager.class);

    @Autowired
    private TopicConfigCache topicConfigCache;

    @Value("${consumer.num}")
    private int consumerNum;

    @Value("${consumer.initial.delay}")
    private int initialDelay;

    @Value("${consumer.period:10}")
    private int period;

    @Value("${consumer.max.poll.pecords}")
    private int maxPollRecords;

    @PostConstruct
    public void init() {
        initConfig();
        initializeRhmConsumer();
    }

    private void initConfig() {
        try {
            // Resolves to the app root, then topics, then topics.json, joined with the platform
            // separator.
            String configFile = DefaultEnvUtil.getAppRoot() + File.separator + "topics" +
                File.separator + "topics.json";
            TopicList topicList = JsonTool.getInstance().flowParseJson(configFile, TopicList.class);
            List<TopicConfig> list = topicList.getTopics();
            for (TopicConfig topicConfig : list) {
                topicConfigCache.putCache(topicConfig.getTopicName(), topicConfig);
            }
        } catch (FileNotFoundException | ServiceException | AMSException e) {
            LOGGER.error("init config failed, use default setting;");
        }
    }

    private void initializeRhmConsumer() {
        LOGGER.info("init consumer");
        for (MessageInfo messageInfo : MessageInfo.values()) {
            TopicConfig topicConfig = topicConfigCache.getCacheByKey(messageInfo.getTopic());
            // Each iteration creates a separate consumer, thread and group member. For example, a
            // consumers value of 3 gives three threads polling the same topic in one group, and 0
            // starts none for that topic.
            for (int i = 0; i < topicConfig.getConsumers(); i++) {
                LOGGER.info("init:{},consume:{}", messageInfo.getGroupId(), i);
                // The instance is not kept; its scheduler thread holds the task and keeps it
                // polling.
                new MessageConsumer<>(topicConfig.getInitialDelay(), topicConfig.getPeriod(),
                        topicConfig.getPollRecords(), messageInfo);
            }
        }
    }
}
