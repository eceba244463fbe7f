/*
 * Routes an exception message to a handler chosen by its msgType. The value is parsed into
 * ExceptionDto and looked up in a fixed map. That map sends "sync_baseline" to
 * BaselineExceptionDeal and both "sync_net" and "sync_node" to NetExceptionDeal. Nothing reaches
 * the caller: any failure, including an unknown type, is logged and the message is dropped.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.google.gson.Gson;
import com.huawei.trustcenter.trustattestationservice.mq.handler.AbstractMessageHandler;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.impl.BaselineExceptionDeal;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler.impl.NetExceptionDeal;
import com.huawei.trustcenter.trustattestationservice.object.dto.ExceptionDto;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ExceptionHandingMessageHandler
 *
 */
public class ExceptionHandingMessageHandler extends AbstractMessageHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionHandingMessageHandler.class);
    /**
     * Filled once through an anonymous HashMap subclass with an instance initializer; being a
     * subclass, it declares its own serialVersionUID.
     */
    private static final Map<String, DealExceptionInterface> MSG_TYPE_MAP = new HashMap<String, DealExceptionInterface>() {
        private static final long serialVersionUID = 920430759986331572L;

        {
            put("sync_baseline", new BaselineExceptionDeal());
            put("sync_net", new NetExceptionDeal());
            // Each key gets its own NetExceptionDeal instance, even though two keys use the same
            // class.
            put("sync_node", new NetExceptionDeal());
        }
    };

    @Override
    public void dispatchMessage(String key, String valueList) {
        try {
            Gson gson = new Gson();
            ExceptionDto exceptionDto = gson.fromJson(valueList, ExceptionDto.class);
            // An unknown or null msgType makes get return null, and the resulting
            // NullPointerException is swallowed by the catch below.
            MSG_TYPE_MAP.get(exceptionDto.getMsgType()).dealException(exceptionDto);
        } catch (Throwable e) {
            LOGGER.error("Cert catch all", e);
        }
    }
}
