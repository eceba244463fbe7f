package com.huawei.cloudsop.trustcontrolservice.handler;

import java.util.Map;

/**
 * Handler contract with a single key/value form and a batch form that takes a map of messages.
 */
public interface IMessageHandler<K, V> {
    /**
     * handle write message
     *
     * @param key    hash key
     * @param values write message
     */
    void handle(K key, V values);

    /**
     * handle message
     *
     * @param maps message maps
     */
    void handle(Map<K, V> maps);

}
