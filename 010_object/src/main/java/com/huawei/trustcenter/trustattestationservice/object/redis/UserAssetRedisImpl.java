/*
 * Stores each user's assets as a Redis map whose domain is the user name itself rather than the
 * USER_ASSET constant, so each user name addresses its own map.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.object.model.UserAsset;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserAssetRedisImpl {
    private static final Logger LOGGER = LoggerFactory.getLogger(UserAssetRedisImpl.class);

    private static final String USER_ASSET = "user_asset";

    MapOper<UserAsset> userAssetMapOper = new MapOper(USER_ASSET, "trustattestationservicerdb");

    public Map<String, UserAsset> getValueByKey(String userName) {
        Map<String, UserAsset> result = userAssetMapOper.getAll(userName, UserAsset.class);
        if (result != null && !result.isEmpty()) {
            return result;
        }
        // A miss returns an immutable empty map, so callers must not add to it, and getValueKey
        // then yields an empty key set.
        return Collections.emptyMap();
    }

    public void updateValueByKey(String userName, Map<String, UserAsset> value) {
        // Clearing first makes the write a full replacement, so asset keys absent from the new map
        // do not survive.
        if (userAssetMapOper.exists(userName)) {
            userAssetMapOper.clear(userName);
        }
        userAssetMapOper.putAll(userName, value);
    }

    public Set<String> getValueKey(String userName) {
        return getValueByKey(userName).keySet();
    }

}
