package com.huawei.cloudsop.trustcontrolservice.handler;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for string-keyed handlers. The single key/value form only logs, and the map form hands real
 * work to dispatchMessage.
 */
public abstract class AbstractMessageHandler implements IMessageHandler<String, String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMessageHandler.class);

    /**
     * handle write message
     *
     * @param key    hash key
     * @param values write message
     */
    @Override
    public void handle(String key, String values) {
        LOGGER.info("send request,key:{}", key);
    }

    /**
     * handle message
     *
     * @param maps message maps
     */
    @Override
    public void handle(Map<String, String> maps) {
        // Null or empty maps stop here, so dispatchMessage receives at least one entry on this
        // path.
        if (maps == null || maps.isEmpty()) {
            LOGGER.error("Handle message is null");
            return;
        }
        // dispatch message
        this.dispatchMessage(maps);
    }

    protected abstract void dispatchMessage(Map<String, String> maps);
}
