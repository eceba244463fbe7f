/*
 * Stores and reads baseline details in a Redis map store named baselineMap, where each key holds a
 * map of names to BaselineDetail. insertBaselines replaces the map under each key. findBaselines
 * and findBaselinesForce both merge the maps of several keys into one flat map through the private
 * findBaseline, and delBaselines clears keys. The force variant differs only in first requiring
 * every key to exist.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service.impl;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.service.JedisBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
 * 功 能： Redis基准更新操作
 *
 *
 */
@Service
public class JedisBaselineImpl extends AbstractDao implements JedisBaseline {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(JedisBaselineImpl.class);
    
    private MapOper<BaselineDetail> baselineDetailMapOper =
        new MapOper<BaselineDetail>("baselineMap", "trustattestationservicerdb");
    
    /**
     * 批量导入基准至Redis。
     */
    @Override
    public void insertBaselines(final Map<String, Map<String, BaselineDetail>> keyMap) throws ServiceException {
        LOGGER.info("Enter the insertBaselines Method.");
        for (Map.Entry<String, Map<String, BaselineDetail>> entry : keyMap.entrySet()) {
            String key = entry.getKey();
            Map<String, BaselineDetail> value = entry.getValue();
            if (baselineDetailMapOper.exists(key)) {
                // 当前的key存在则先清除，再放入Map
                baselineDetailMapOper.clear(key);
            }
            // Because the key was cleared first, it ends up holding exactly the entries of this
            // batch.
            baselineDetailMapOper.putAll(key, value);
        }
    }
    
    @Override
    public Map<String, BaselineDetail> findBaselines(final Set<String> keys) throws ServiceException {
        return findBaseline(keys); // 查询基准和强制查询基准，都调用此方法。
    }

    @Override
    public Map<String, BaselineDetail> findBaselinesForce(final Set<String> keys) throws ServiceException {
        // Example: for keys {a, b} where only a exists, the loop returns an empty map on reaching
        // b and reads nothing, so callers get all or nothing rather than a partial merge.
        for (String key : keys) {
            if (!baselineDetailMapOper.exists(key)) {
                // 只要有一个key在Redis中不存在，则直接返回空Map
                return Collections.emptyMap();
            }
        }
        return findBaseline(keys);
    }
    
    private Map<String, BaselineDetail> findBaseline(final Set<String> keys) throws ServiceException {
        // Inner maps are merged into one flat map, so when two keys hold the same inner name, the
        // detail from the key iterated later overwrites the earlier one; that order comes from the
        // Set passed in.
        Map<String, BaselineDetail> baselineDetailMap = new HashMap<>();
        for (String key : keys) {
            Map<String, BaselineDetail> baselineMap = baselineDetailMapOper.getAll(key, BaselineDetail.class);
            // A key with no stored map is skipped, so plain findBaselines can return a partial or
            // empty map.
            if (baselineMap != null) {
                baselineDetailMap.putAll(baselineMap);
            }
        }
        return baselineDetailMap;
    }
    
    /**
     * 批量删除Redis基准。
     */
    @Override
    public void delBaselines(final Set<String> keys) {
        LOGGER.info("Delete baselines from redis.");
        for (String key : keys) {
            baselineDetailMapOper.clear(key);
        }
    }
    
}
