/*
 * Sends AK type requests to the trust attestation service's certificate endpoints under
 * /rest/trustattestationservice/v1/cert. modifyAkType POSTs an AkTypeDto as JSON, and queryAkType
 * issues a GET with no parameters. Both parse the reply into a DTO. When ServiceException is
 * caught, both return their freshly built DTO with error code "sys.internal.err" instead of
 * throwing.
 */
package com.huawei.cloudsop.trustwebsite.dependsvc;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.cloudsop.trustwebsite.model.AkTypeDto;
import com.huawei.cloudsop.trustwebsite.model.QueryAkTypeDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.utils.JsonTool;
import com.huawei.cloudsop.trustwebsite.utils.RestUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 功能描述：电子证书相关的REST请求类
 */

@Component
public class CertManagerSvcImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(
            CertManagerSvcImpl.class);

    private static final String CERT_MANAGE_URL =
            "/rest/trustattestationservice/v1/cert";

    private static final String MODIFY_AKTYPE = CERT_MANAGE_URL + "/aktype/modify";

    private static final String QUERY_AKTYPE = CERT_MANAGE_URL + "/aktype/search";

    /**
     * 修改当前AK类型。
     * @param akTypeDto AkTypeDto对象。
     * @return ReqeustErrorDto 错误码及描述
     */
    public RequestErrorDto modifyAkType(AkTypeDto akTypeDto) {
        String url = MODIFY_AKTYPE;
        RestfulParametes params = new RestfulParametes();
        // Fallback result; the parsed reply replaces it only when dispatch and parsing both
        // succeed.
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            params.setRawData(JsonTool.getInstance().objectToString(akTypeDto));
            String response = RestUtil.dispatchUrl(RequestMethod.POST, url, params, "modifyAkType");
            requestErrorDto = JsonTool.getInstance().stringToObject(response, RequestErrorDto.class);
        } catch (ServiceException e) {
            LOGGER.error("err:{}", e);
            // Written to the empty DTO from before the try, because the parsed assignment never
            // completed.
            requestErrorDto.setErrorCode("sys.internal.err");
        }
        return requestErrorDto;
    }

    /**
     * 查询当前AK类型
     * @return QueryAkTypeDto对象
     */
    public QueryAkTypeDto queryAkType() {
        String url = QUERY_AKTYPE;
        QueryAkTypeDto queryAkTypeDto = new QueryAkTypeDto();
        try {
            // The query carries neither body nor parameters, so null is passed for params.
            String response = RestUtil.dispatchUrl(RequestMethod.GET, url, null, "queryAkType");
            // Logs the full reply body at info level before parsing.
            LOGGER.info("response:{}",response);
            queryAkTypeDto = JsonTool.getInstance().stringToObject(response, QueryAkTypeDto.class);
        } catch (ServiceException e) {
            // Only the exception message is logged here, while modifyAkType passes the exception
            // itself.
            LOGGER.error("err:{}", e.getMessage());
            queryAkTypeDto.setErrorCode("sys.internal.err");
        }
        return queryAkTypeDto;
    }
}
