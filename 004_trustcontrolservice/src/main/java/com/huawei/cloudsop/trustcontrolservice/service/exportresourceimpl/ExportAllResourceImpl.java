/*
 * Posts a full-scope export request as JSON to the NMS all-export URL and, on HTTP 200, parses the
 * body into ExportResourceRes with Gson. The interface method takes the request for the given
 * source type out of SyncData and delegates to the public overload; getScopeType returns ALL. Any
 * other status is logged and raised as ServiceException with the key "request.task.time.out".
 */
package com.huawei.cloudsop.trustcontrolservice.service.exportresourceimpl;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustcontrolservice.dto.ResultInfo;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ExportResourceReq;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ExportResourceRes;
import com.huawei.cloudsop.trustcontrolservice.dto.data.ScopeTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SourceTypeEnum;
import com.huawei.cloudsop.trustcontrolservice.dto.data.SyncData;
import com.huawei.cloudsop.trustcontrolservice.init.UrlInitializeService;
import com.huawei.cloudsop.trustcontrolservice.service.ExportResourceInterface;
import com.huawei.cloudsop.trustcontrolservice.util.JsonTool;
import com.huawei.cloudsop.trustcontrolservice.util.RestUtil;

import java.net.HttpURLConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * export all resource.
 */
@Component
public class ExportAllResourceImpl implements ExportResourceInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExportAllResourceImpl.class);

    /**
     * Spring injects this; the URL is read from it on every call rather than cached here.
     */
    @Autowired
    private UrlInitializeService urlService;

    /**
     * One Gson instance is reused across calls; Gson instances are thread-safe.
     */
    private Gson gson = new Gson();

    private final ScopeTypeEnum scopeType = ScopeTypeEnum.ALL;

    @Override
    public ExportResourceRes exportResource(SyncData syncData, SourceTypeEnum type) throws ServiceException {
        // syncData must be non-null; whatever getExportResourceReq returns for this type is
        // serialized as is.
        return this.exportResource(syncData.getExportResourceReq(type));
    }

    /**
     * Start export resources.
     *
     * @param exportResourceReq exportResourceReq
     * @throws ServiceException ServiceException
     */
    public ExportResourceRes exportResource(ExportResourceReq exportResourceReq) throws ServiceException {
        LOGGER.info("start export all resource");
        RestfulParametes params = new RestfulParametes();
        // The request is written with JsonTool while the response is read with Gson, so field
        // mapping on each side follows its own library.
        params.setRawData(JsonTool.getInstance().objectToString(exportResourceReq));
        ResultInfo resultInfo = RestUtil.getInstance().send(RequestMethod.POST,
                urlService.getNmsUrl().getAllExportResourceUrl(), params);
        // Only exactly 200 counts as success; 201 or 204 go to the else branch and throw.
        if (resultInfo.getHttpCode() == HttpURLConnection.HTTP_OK) {
            String response = resultInfo.getResContent();
            // Gson.fromJson returns null for an empty body, so a 200 with no content yields a null
            // result rather than an exception.
            return gson.fromJson(response, ExportResourceRes.class);
        } else {
            LOGGER.error("all send task failed");
            // Despite the key name, every non-200 status ends here, for example a 500 from the
            // server.
            throw new ServiceException("request.task.time.out");
        }
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return this.scopeType;
    }
}
