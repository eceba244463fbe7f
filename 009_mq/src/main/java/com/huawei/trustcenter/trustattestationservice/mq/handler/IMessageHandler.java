package com.huawei.trustcenter.trustattestationservice.mq.handler;

import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

/**
 * 消息执行器
 */
public interface IMessageHandler<K, V> {
    /**
     * 执行逻辑
     *
     * @param key   必填参数1
     * @param value 必填参数2
     * @throws AMSException 异常
     */
    void handle(K key, V value) throws AMSException;
}
