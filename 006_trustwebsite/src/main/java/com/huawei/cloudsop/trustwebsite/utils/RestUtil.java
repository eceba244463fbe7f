/*
 * Sends REST calls to other services on behalf of the current request. getRestfulResponse adds the
 * caller's Cookie and x-user-token headers, taken from the thread's HttpContext, makes sure a JSON
 * Content-Type is set, and dispatches by HTTP method. dispatchUrl wraps it and turns every failure
 * into a JSON ResultInfo string. HttpContextManager must hold a context for the calling thread
 * before either method is used.
 */
package com.huawei.cloudsop.trustwebsite.utils;

import com.google.gson.Gson;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.trustwebsite.bean.ResultInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 提供一些http的请求
 */
public final class RestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestUtil.class);

    private static final String COOKIE = "Cookie";

    private static final String TOKEN = "x-user-token";

    /**
     * Default headers shared by all calls; obtainRestfulParam copies its entries into a request's
     * header map when Content-Type is missing, and uses this map itself when the header map is
     * null.
     */
    private static final Map<String, String> HEADER = new HashMap();

    static {
        HEADER.put("Content-Type", "application/json");
    }

    /**
     * 私有构造函数
     */
    private RestUtil() {
    }

    /**
     * dispatchUrl
     *
     * @param method method
     * @param url url
     * @param params params
     * @param actionMsg actionMsg
     * @return response
     */
    public static String dispatchUrl(RequestMethod method, String url, RestfulParametes params,
            String actionMsg) {
        LOGGER.warn("dispatchUrl {} {} ", method, url);
        RestfulResponse result = null;
        try {
            // A missing cookie or token header and an unsupported method both arrive here as
            // ServiceException.
            result = getRestfulResponse(method, url, params);
        } catch (ServiceException e) {
            LOGGER.error("dispatchUrl: ServiceException happens method:{}, url:{}, actionMsg:{}, e:{}", method, url,
                    actionMsg, e.getMessage());
            // The caller gets a JSON error body instead of an exception, so it has to inspect the
            // returned string to tell an error from real content.
            ResultInfo resultInfo = new ResultInfo("sys.internal.err", e.getMessage());
            return new Gson().toJson(resultInfo);
        }
        if (null == result) {
            LOGGER.error("dispatchUrl failed. method:{}, url:{}, actionMsg:{}, e:{}", method, url, actionMsg);
            ResultInfo resultInfo = new ResultInfo("sys.internal.err", "dispatchUrl failed");
            return new Gson().toJson(resultInfo);
        }
        // Statuses up to 300 pass, so a 2xx or 300 response returns its body as is; 301 and above
        // become an error body.
        if (result.getStatus() >= 301) {
            LOGGER.error("dispatchUrl status not 200. method:{}, url:{}, status:{}", method, url, result.getStatus());
            ResultInfo resultInfo = new ResultInfo("sys.internal.err", "dispatchUrl status not 200");
            return new Gson().toJson(resultInfo);
        }

        String responseContent = result.getResponseContent();
        LOGGER.info("dispatchUrl responseContent");
        return responseContent;
    }

    /**
     * 获取RestfulResponse
     *
     * @param method method
     * @param url url
     * @param params params
     * @return RestfulResponse
     */
    public static RestfulResponse getRestfulResponse(RequestMethod method, String url, RestfulParametes params)
            throws ServiceException {
        RestAdapter adapter = new RestAdapter(RestfulFactory.getRestInstance());
        RestfulResponse result = null;
        // Headers are attached first, so the Content-Type check in obtainRestfulParam sees the map
        // that holds the Cookie and token.
        RestfulParametes decorateParam = decorateParam(params);
        RestfulParametes restfulParam = obtainRestfulParam(decorateParam);
        // Only POST, GET, PUT and DELETE are handled; any other method, such as PATCH, throws
        // ServiceException.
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
     * Builds a new parameter object with the same header map, param map and raw body; a
     * Content-Type the caller already set is kept.
     */
    private static RestfulParametes obtainRestfulParam(RestfulParametes param) {
        RestfulParametes restfulParams = new RestfulParametes();
        restfulParams.setHeaderMap(param.getHeaderMap());
        restfulParams.setParamMap(param.getParamMap());
        restfulParams.setRawData(param.getRawData());
        if (restfulParams.getHeaderMap() == null) {
            restfulParams.setHeaderMap(HEADER);
        }
        if (restfulParams.getHeaderMap() != null
                && !restfulParams.getHeaderMap().containsKey("Content-Type")) {
            restfulParams.getHeaderMap().putAll(HEADER);
        }

        return restfulParams;
    }

    private static RestfulParametes decorateParam(RestfulParametes params) throws ServiceException {
        return setHeader(params);
    }

    private static RestfulParametes setHeader(RestfulParametes params) throws ServiceException {
        RestfulParametes restParam = new RestfulParametes();
        // A non-null params object is reused and its own header map is filled in, so the caller's
        // object also gains the Cookie and token headers.
        if (Objects.nonNull(params)) {
            restParam = params;
        }
        if (restParam.getHeaderMap() == null) {
            restParam.setHeaderMap(new HashMap<>());
        }
        // Reads the headers from the request that HttpContextManager stored for this thread.
        HttpServletRequest request = HttpContextManager.getHttpContext().getHttpServletRequest();

        String cookie = request.getHeader(COOKIE);
        // Blank means null, empty or whitespace only; a blank cookie or token stops the call
        // before any request is sent.
        if (StringUtils.isBlank(cookie)) {
            LOGGER.error("No cookie found in request.");
            throw new ServiceException();
        }
        restParam.getHeaderMap().put(COOKIE, cookie);

        String token = request.getHeader(TOKEN);
        if (StringUtils.isBlank(token)) {
            LOGGER.error("No token found in request.");
            throw new ServiceException();
        }
        restParam.getHeaderMap().put(TOKEN, token);

        return restParam;
    }
}
