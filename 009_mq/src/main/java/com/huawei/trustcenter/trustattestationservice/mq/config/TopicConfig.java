/*
 * Mutable per-topic settings for partitioning, consumer count, batch size, polling schedule and
 * producer linger, read and written through plain getters and setters. The constructor gives every
 * numeric setting a default, while the topic name stays null until it is set. TopicConfigCache
 * hands out such a default instance for any key it has not stored.
 */
package com.huawei.trustcenter.trustattestationservice.mq.config;

/**
 * <p>
 * Description: topic配置信息
 */
public class TopicConfig {

    /**
     * topic名称
     */
    private String topicName;

    /**
     * 分区数
     */
    private int partitions;

    /**
     * consumer的个数
     */
    private int consumers;

    /**
     * 每次消费的记录数
     */
    private int pollRecords;

    /**
     * 轮询周期
     */
    private int period;

    /**
     * 第一次定时任务启动延迟
     */
    private int initialDelay;

    /**
     * 生产者发送记录前的等待时间（单位毫秒）
     */
    private int lingerMs;

    /**
     * Defaults for unconfigured topics: 2 partitions, 2 consumers, 100 records per poll, period
     * 10, initial delay 5 and linger 1000 ms. The units of period and delay are not fixed here.
     */
    public TopicConfig() {
        this.partitions = 2;
        this.consumers = 2;
        this.pollRecords = 100;
        this.period = 10;
        this.initialDelay = 5;
        this.lingerMs = 1000;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getPartitions() {
        return partitions;
    }

    public void setPartitions(int partitions) {
        this.partitions = partitions;
    }

    public int getConsumers() {
        return consumers;
    }

    public void setConsumers(int consumers) {
        this.consumers = consumers;
    }

    public int getPollRecords() {
        return pollRecords;
    }

    public void setPollRecords(int pollRecords) {
        this.pollRecords = pollRecords;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getInitialDelay() {
        return initialDelay;
    }

    public void setInitialDelay(int initialDelay) {
        this.initialDelay = initialDelay;
    }

    public int getLingerMs() {
        return lingerMs;
    }

    public void setLingerMs(int lingerMs) {
        this.lingerMs = lingerMs;
    }
}
