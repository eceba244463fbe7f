/*
 * Sends REST requests through the platform Restful client and folds the responses into ResultInfo.
 * getRestfulResponse picks the verb, and obtainRestfulParam carries over the caller's parameters
 * and makes sure a JSON Content-Type header is present. dispatchUrl turns null responses and
 * ServiceExceptions into a 500 result with an error code. send repeats dispatchUrl until it gets a
 * 200.
 */
package com.huawei.cloudsop.trustcontrolservice.util;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trustcontrolservice.dto.ResultInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 封装RestfulFactory工具类
 *
 */
public final class RestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestUtil.class);

    /**
     * When a request has no header map, this same static map is installed as its headers, so every
     * such request shares it and it has to stay unmodified.
     */
    private static final Map<String, String> HEADER = new HashMap<>();

    static {
        HEADER.put("Content-Type", "application/json");
    }

    /**
     * 单例Model
     */
    private static class RestUtilHolder {
        private static final RestUtil INSTANCE = new RestUtil();
    }

    public static RestUtil getInstance() {
        return RestUtilHolder.INSTANCE;
    }

    /**
     * 调用rest接口，返回code和result
     *
     * @param method 请求方式
     * @param url 请求地址
     * @param params 请求参数
     * @return ResultInfo
     */
    public ResultInfo dispatchUrl(RequestMethod method, String url, RestfulParametes params) {
        ResultInfo resultInfo = new ResultInfo();
        try {
            RestfulResponse result = getRestfulResponse(method, url, params);
            // A null response or null body yields 500 with "response.is.null". A non-200 status
            // that has a body is returned with that status and no error code.
            if (null == result || result.getResponseContent() == null) {
                LOGGER.error("dispatchUrl failed. method:{}, url:{}", method, url);
                resultInfo.setHttpCode(500);
                resultInfo.setErrorCode("response.is.null");
                resultInfo.setErrorMessage("response.is.null");
                return resultInfo;
            }

            String responseContent = result.getResponseContent();
            resultInfo.setResContent(responseContent);
            resultInfo.setHttpCode(result.getStatus());
            return resultInfo;
        } catch (ServiceException e) {
            LOGGER.error("dispatchUrl: ServiceException happens method:{}, url:{}, e:{}", method, url, e);
            resultInfo = new ResultInfo();
            resultInfo.setHttpCode(500);
            resultInfo.setErrorCode("communicate.error");
            resultInfo.setErrorMessage(e.getOriginDetailMessage());
            return resultInfo;
        }
    }

    public ResultInfo send(RequestMethod method, String url, RestfulParametes params) {
        ResultInfo resultInfo = this.dispatchUrl(method, url, params);
        // Up to four calls in total, with no delay between them: the first, then one each for
        // count 3, 2 and 1. The last result is returned unchecked, e.g. 500, 500, 500, 200 ends
        // with the 200, and four failures return the fourth. Any status other than exactly 200,
        // such as 201, counts as a failure.
        for (int count = 3; count > 0; count--) {
            if (resultInfo.getHttpCode() == 200) {
                return resultInfo;
            } else {
                LOGGER.error("retry:{}", count);
                resultInfo = this.dispatchUrl(method, url, params);
            }
        }
        return resultInfo;
    }

    /**
     * 调用rest接口
     *
     * @param method 请求方式
     * @param url 请求地址
     * @param params 请求参数
     * @return RestfulResponse
     * @throws ServiceException exception
     */
    public static RestfulResponse getRestfulResponse(RequestMethod method, String url, RestfulParametes params)
            throws ServiceException {
        // A new adapter is built around the factory's rest instance on every call.
        RestAdapter adapter = new RestAdapter(RestfulFactory.getRestInstance());
        RestfulResponse result = null;
        RestfulParametes restfulParam = obtainRestfulParam(params);
        // Only POST, GET, PUT and DELETE are mapped; any other RequestMethod, such as PATCH or
        // HEAD, raises a ServiceException.
        switch (method) {
            case POST:
                result = ((Restful) adapter).post(url, restfulParam, null);
                break;
            case GET:
                result = ((Restful) adapter).get(url, restfulParam, null);
                break;
            case PUT:
                result = ((Restful) adapter).put(url, restfulParam, null);
                break;
            case DELETE:
                result = ((Restful) adapter).delete(url, restfulParam, null);
                break;
            default:
                String errorMsg = "The http request method " + method + " is unsupported.";
                LOGGER.error(errorMsg);
                throw new ServiceException(errorMsg);
        }
        return result;
    }

    /**
     * 获取RestParams信息
     *
     * @param param 请求param
     * @return 请求param
     */
    private static RestfulParametes obtainRestfulParam(RestfulParametes param) {
        // The caller's headers, params and raw data are carried over. A null param gives an
        // otherwise empty parameter set with just the default header.
        RestfulParametes restfulParams = new RestfulParametes();
        if (Objects.nonNull(param)) {
            restfulParams.setHeaderMap(param.getHeaderMap());
            restfulParams.setParamMap(param.getParamMap());
            restfulParams.setRawData(param.getRawData());
        }

        if (restfulParams.getHeaderMap() == null) {
            restfulParams.setHeaderMap(HEADER);
        }

        // A header map without a "Content-Type" key gets application/json added; an existing
        // Content-Type of any value is kept.
        if (restfulParams.getHeaderMap() != null && !restfulParams.getHeaderMap().containsKey("Content-Type")) {
            restfulParams.getHeaderMap().putAll(HEADER);
        }

        return restfulParams;
    }
}
