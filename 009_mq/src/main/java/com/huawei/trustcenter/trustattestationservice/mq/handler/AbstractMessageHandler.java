/*
 * Adapts the string key/value handler contract to a template method. handle passes both strings
 * unchanged to dispatchMessage, which subclasses implement.
 */
package com.huawei.trustcenter.trustattestationservice.mq.handler;

import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMessageHandler implements IMessageHandler<String, String> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMessageHandler.class);

    @Override
    public void handle(String key, String values) throws AMSException {
        dispatchMessage(key, values);
    }

    /**
     * Runs once for each handle call. Any AMSException thrown here reaches the caller of handle
     * as-is.
     */
    protected abstract void dispatchMessage(String key, String values) throws AMSException;
}
