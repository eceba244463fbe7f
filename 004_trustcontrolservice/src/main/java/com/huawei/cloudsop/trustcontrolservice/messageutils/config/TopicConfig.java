/*
 * Describes one topic by name, with tunable numbers that start from fixed defaults.
 * TopicConfigCache hands out a fresh default instance for unknown topics, so these defaults are
 * the values used then.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

/**
 * Topic配置
 *
 */
public class TopicConfig {
    private String topicName;

    /**
     * Defaults to 2; ProducerRecordImpl divides the key hash by this value, so it must stay
     * positive.
     */
    private int partitions = 2;

    /**
     * Defaults to 2; only stored here.
     */
    private int consumers = 2;

    /**
     * Defaults to 100 records.
     */
    private int pollRecords = 100;

    /**
     * Defaults to 10; only stored here, with no unit fixed in this class.
     */
    private int period = 10;

    /**
     * Defaults to 5; only stored here, like period.
     */
    private int initialDelay = 5;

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
}
