/*
 * Posts an event id and its content as request parameters to the REST path
 * /rest/sysfens/v1/events, using the platform's Restful client created with a service-token
 * helper. A ServiceException is logged and swallowed, so callers get no signal that delivery
 * failed.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.biz.rest.RestfulProxy;
import com.huawei.bsp.biz.rest.ServiceTokenHelper;
import com.huawei.bsp.biz.rest.gapi.impl.ServiceTokenHelperImpl;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebSocketUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketUtil.class);

    public static void sendToWebSocket(String eventId, String eventContent) {
        LOGGER.info("start to send to frontendNotice");
        try {
            // A new token helper and Restful client are created on every call, not cached.
            ServiceTokenHelper svcTkHelper = new ServiceTokenHelperImpl();
            String newurl = "/rest/sysfens/v1/events";
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.put("eventId",eventId);
            restfulParametes.put("eventContent",eventContent);
            Restful restful = RestfulProxy.getRestful(svcTkHelper);
            restful.post(newurl, restfulParametes);
        } catch (ServiceException e) {
            LOGGER.error("fail to send to frontendNotice");
        }
    }
}
