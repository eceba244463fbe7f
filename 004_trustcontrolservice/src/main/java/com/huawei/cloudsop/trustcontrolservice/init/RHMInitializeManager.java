/*
 * At bean start-up, reads topic settings from topics/topics.json under the application root into
 * the shared TopicConfigCache. It then creates message consumers for every MessageInfo value,
 * using the cached settings. init runs the two steps in that order because consumer creation reads
 * the entries that initConfig fills. If the file cannot be read, the error is logged and the cache
 * is left as it was.
 */
package com.huawei.cloudsop.trustcontrolservice.init;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustcontrolservice.constant.MessageInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.AMSException;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.TopicConfig;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.TopicConfigCache;
import com.huawei.cloudsop.trustcontrolservice.messageutils.config.TopicList;
import com.huawei.cloudsop.trustcontrolservice.messageutils.rhm.MessageConsumer;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Loads the topic config and starts the RHM message consumers
 *
 */
@Component
public class RHMInitializeManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(RHMInitializeManager.class);

    @Autowired
    private TopicConfigCache topicConfigCache;

    /**
     * Runs once after injection, so topicConfigCache is set before either step uses it.
     */
    @PostConstruct
    public void init() {
        initConfig();
        initializeRhmConsumer();
    }

    /**
     * init rhm config
     */
    private void initConfig() {
        try {
            // The path is built as app root, then "topics", then "topics.json", joined with the
            // platform file separator.
            String configFile = DefaultEnvUtil.getAppRoot() + File.separator + "topics" + File.separator + "topics.json";
            TopicList topicList = JsonTool.getInstance().flowParseJson(configFile, TopicList.class);
            List<TopicConfig> list = topicList.getTopics();
            for (TopicConfig topicConfig : list) {
                // Each config is stored under its topic name, the same key that
                // initializeRhmConsumer later looks up through messageInfo.getTopic().
                topicConfigCache.putCache(topicConfig.getTopicName(), topicConfig);
            }
            LOGGER.info("initConfig success.");
        } catch (FileNotFoundException | ServiceException | AMSException e) {
            // Only these three checked exceptions are caught here. Unchecked exceptions propagate
            // out of init.
            LOGGER.error("init config failed, use default setting;");
        }
    }

    /**
     * 初始化消息消费者
     */
    private void initializeRhmConsumer() {
        for (MessageInfo messageInfo : MessageInfo.values()) {
            TopicConfig topicConfig = topicConfigCache.getCacheByKey(messageInfo.getTopic());
            // One MessageConsumer is created per configured consumer count. For example, a count
            // of 3 creates three for the same MessageInfo, and 0 creates none.
            for (int i = 0; i < topicConfig.getConsumers(); i++) {
                LOGGER.info("group:{},consumer:{}", messageInfo.getGroupId(), i);
                // Logging the config as JSON is best effort. A ServiceException is logged and
                // consumer creation still goes ahead.
                try {
                    LOGGER.info("res:{}", JsonTool.getInstance().objectToString(topicConfig));
                } catch (ServiceException e) {
                    LOGGER.error("e:", e);
                }
                // The new consumer is not stored. It is given the topic's initial delay, period
                // and poll record count.
                new MessageConsumer<>(topicConfig.getInitialDelay(), topicConfig.getPeriod(),
                        topicConfig.getPollRecords(), messageInfo);
            }
        }
        LOGGER.info("initializeRhmConsumer success.");
    }
}
