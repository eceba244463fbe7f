/*
 * Reads and updates the periodic automatic attestation schedule on the trust attestation service.
 * Unlike the other service clients here, replies are parsed with a new Gson instance on each call.
 * The update request body is still serialized with JsonTool.
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.model.ScheduledTaskDto;
import com.huawei.cloudsop.trustwebsite.model.UpdateScheduledTaskDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.RestUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

@Component
public class TrustWebsiteManagerSvcImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrustWebsiteManagerSvcImpl.class);

    /**
     * This field is not final, but the URL constants below copy its value during class
     * initialisation, so reassigning it later would not change them.
     */
    private static String HOST_INTEGRITY_CONTEXT_PATH = "/rest/trustattestationservice/v1";

    private static final String SCHEDULED_TASK_URL = HOST_INTEGRITY_CONTEXT_PATH
            + "/scheduledTask";

    private static final String SCHEDULED_ATTESTATION_CONFIG = SCHEDULED_TASK_URL
            + "/attestation/search";

    private static final String SCHEDULED_ATTESTATION_MODIFY = SCHEDULED_TASK_URL
            + "/attestation/modify";

    /**
 * 查询周期性自动校验配置
     */
    public ScheduledTaskDto getAttestationConfig() {
        String url = SCHEDULED_ATTESTATION_CONFIG;
        Gson gson = new Gson();
        // There is no try here, so a failed dispatch or malformed JSON reaches the caller as an
        // exception instead of an empty DTO.
        String response = RestUtil.dispatchUrl(RequestMethod.GET, url, null, "getAttestationConfig");
        return gson.fromJson(response, ScheduledTaskDto.class);
    }

    /**
 * 配置周期性自动校验
     */
    public RequestErrorDto updateAttestationConfig(UpdateScheduledTaskDto updateScheduledTaskDto) {
        String url = SCHEDULED_ATTESTATION_MODIFY;
        Gson gson = new Gson();
        RestfulParametes params = new RestfulParametes();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(updateScheduledTaskDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "updateAttestationConfig");
            return gson.fromJson(response, RequestErrorDto.class);
        } catch (ServiceException e) {
            // Any ServiceException raised in the block becomes a result whose only value set is
            // the sys.internal.err error code, so the caller gets an error DTO instead of an
            // exception.
            RequestErrorDto requestErrorDto = new RequestErrorDto();
            requestErrorDto.setErrorCode("sys.internal.err");
            return requestErrorDto;
        }
    }
}
