/*
 * Sends one HTTP request through a Restful client wrapped in RestAdapter, choosing POST, GET, PUT
 * or DELETE from a Spring RequestMethod. Before sending, obtainRestfulParam builds a fresh
 * parameter object from the caller's headers, query parameters and raw body, and ensures a JSON
 * Content-Type header is present. SystemLogUtil.addLog uses this class to post audit logs.
 */
package com.huawei.trustcenter.trustattestationservice.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * RestUtil
 */
public final class RestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RestUtil.class);

    /**
     * Holds the JSON Content-Type default that obtainRestfulParam applies.
     */
    private static final Map<String, String> HEADER = new HashMap<>();
    static {
        HEADER.put("Content-Type", "application/json");
    }

    /**
     * Instantiate the <code>Restful</code> object and according to the
     * specified HTTP request method executing corresponding inquiry
     * 
     * @param method http method
     * @param urlPath http url
     * @param parame restful parameter
     * @param options options
     * @return RestfulResponse
     * @throws ServiceException business exceptions
     */
    public static RestfulResponse getRestfulResponse(RequestMethod method, String urlPath, RestfulParametes parame,
                                                     RestfulOptions options) throws ServiceException {
        // A new adapter is built for each call. options pass through unchanged, and
        // SystemLogUtil.addLog passes null.
        Restful adapter = new RestAdapter(RestfulFactory.getRestInstance());
        RestfulResponse result = null;
        RestfulParametes restfulParam = obtainRestfulParam(parame);
        switch (method) {
            case POST:
                result = adapter.post(urlPath, restfulParam, options);
                break;
            case GET:
                result = adapter.get(urlPath, restfulParam, options);
                break;
            case PUT:
                result = adapter.put(urlPath, restfulParam, options);
                break;
            case DELETE:
                result = adapter.delete(urlPath, restfulParam, options);
                break;
            // Any other RequestMethod, such as PATCH or HEAD, is rejected with a ServiceException
            // whose message names the method.
            default:
                String errorMsg = "The http request method " + method + " is unsupported.";
                LOGGER.error(errorMsg);
                throw new ServiceException(errorMsg);
        }
        return result;
    }

    /**
     * Copies only the header map, parameter map and raw data. A null input gives an object with no
     * body or parameters and the default JSON header.
     */
    private static RestfulParametes obtainRestfulParam(RestfulParametes param) {
        RestfulParametes restfulParams = new RestfulParametes();
        if (Objects.nonNull(param)) {
            restfulParams.setHeaderMap(param.getHeaderMap());
            restfulParams.setParamMap(param.getParamMap());
            restfulParams.setRawData(param.getRawData());
        }
        // If the header map is null, the default map holding only the JSON Content-Type is used.
        if (restfulParams.getHeaderMap() == null) {
            restfulParams.setHeaderMap(HEADER);
        }
        // For example, a caller map of {Accept: text/plain} lacks Content-Type, so it gains
        // Content-Type: application/json. A map that already names Content-Type, such as text/xml,
        // keeps its value.
        if (restfulParams.getHeaderMap() != null && !restfulParams.getHeaderMap().containsKey("Content-Type")) {
            restfulParams.getHeaderMap().putAll(HEADER);
        }
        return restfulParams;
    }
}
