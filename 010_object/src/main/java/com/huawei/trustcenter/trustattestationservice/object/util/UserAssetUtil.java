/*
 * Queries the remote management service over REST for the asset ids a user may access.
 * getAssertIdByUserName first posts the user name to get an iteID, then posts that iteID to fetch
 * asset ids in batches of up to 5000 and merges them into one set. An empty user name or an iteID
 * of -1 yields an empty set. A missing response or a non-2xx response throws ServiceException.
 */
package com.huawei.trustcenter.trustattestationservice.object.util;

import com.google.gson.Gson;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.requset.IteIdRequest;
import com.huawei.trustcenter.trustattestationservice.object.dto.requset.IteNextSOIDRequest;
import com.huawei.trustcenter.trustattestationservice.object.dto.response.IteIdResponse;
import com.huawei.trustcenter.trustattestationservice.utils.RestUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 用户所拥有的资产工具类
 *
 */
public final class UserAssetUtil {
    /** 资产中心日志记录类 */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserAssetUtil.class);

    private static final String USER_ITE_ID_URL = "/rest/plat/manageso/msg/getManageSO/user";

    private static final String ITE_NEXT_IDS_URL = "/rest/plat/manageso/msg/getIterNextSOIDs";

    private static final String QUERY_ITE_ID_ERROR = "query ite id error";

    /**
     * Batch size sent with each id request; a reply of this many ids or more triggers another
     * request.
     */
    private static final int REQUEST_SIZE = 5000;

    /**
     * One shared Gson instance; Gson is thread-safe, so concurrent calls can reuse it.
     */
    private static Gson GSON = new Gson();

    /**
     * 私有构造函数
     */
    private UserAssetUtil() {

    }

    /**
     * 获取用户所拥有的资产Id的集合
     *
     * @param userName 用户名
     * @return 用户对应的资产Id的集合
     * @throws ServiceException 远程服务异常
     */
    public static Set<String> getAssertIdByUserName(String userName) throws ServiceException {
        // Null or empty names return at once, without any remote call.
        if (StringUtils.isEmpty(userName)) {
            return Collections.emptySet();
        }
        int iteID = getIteID(userName);
        return iteID == -1 ? Collections.emptySet() : getAssetIdByIteID(iteID);
    }

    /**
     * 获取用户对应的iteID
     *
     * @param userName 用户名
     * @return iteID
     */
    public static int getIteID(String userName) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json");
        params.setRawData(GSON.toJson(new IteIdRequest(userName)));
        RestfulResponse result =
                RestUtil.getRestfulResponse(RequestMethod.POST, USER_ITE_ID_URL, params, null);
        // A null response or a status outside 200-299 is treated as a failure.
        if (result == null || !HttpStatus.isSuccess(result.getStatus())) {
            LOGGER.error(QUERY_ITE_ID_ERROR);
            throw new ServiceException(QUERY_ITE_ID_ERROR, QUERY_ITE_ID_ERROR);
        }
        IteIdResponse iteIdResponse = GSON.fromJson(result.getResponseContent(), IteIdResponse.class);
        // The iteID is read straight from the JSON body; the caller maps -1 to an empty set.
        return iteIdResponse.getIteID();
    }

    /**
     * 根据ITE ID查询下层资产的ID列表
     *
     * @param iteID iteID
     * @return 用户对应的资产Id的集合
     */
    public static Set<String> getAssetIdByIteID(int iteID) throws ServiceException {
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json");
        params.setRawData(GSON.toJson(new IteNextSOIDRequest(iteID, REQUEST_SIZE)));
        RestfulResponse result =
                RestUtil.getRestfulResponse(RequestMethod.POST, ITE_NEXT_IDS_URL, params, null);
        // Failures here raise the same message key as in getIteID.
        if (result == null || !HttpStatus.isSuccess(result.getStatus())) {
            LOGGER.error("get asset id error");
            throw new ServiceException(QUERY_ITE_ID_ERROR, QUERY_ITE_ID_ERROR);
        }
        String[] deviceIdsTmp = GSON.fromJson(result.getResponseContent(), String[].class);
        if (ArrayUtils.isEmpty(deviceIdsTmp)) {
            return Collections.emptySet();
        }
        Set<String> deviceIds = new HashSet<>(Arrays.asList(deviceIdsTmp));
        // A full batch repeats the same request with the same iteID and merges the result.
        // Recursion stops at the first reply with fewer than 5000 ids or none. For example,
        // replies of 5000 and then 1200 ids give one set of up to 6200 distinct ids.
        if (deviceIdsTmp.length >= REQUEST_SIZE) {
            deviceIds.addAll(getAssetIdByIteID(iteID));
        }
        return deviceIds;
    }
}
