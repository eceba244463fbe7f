/*
 * Keeps sets of BaselineFile objects in a Redis set store named cacheBaselineMap, one set per
 * caller-chosen key. addCacheBaselines replaces the set under a key, getCacheBaselines reads it
 * back and deleteAllCaches clears a batch of keys. All three methods work through the single
 * shared baselineFileSetOper field.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service.impl;

import com.huawei.bsp.redis.oper.SetOper;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.Collections;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CacheBaselineImpl extends AbstractDao {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(CacheBaselineImpl.class);
    
    private SetOper<BaselineFile> baselineFileSetOper =
        new SetOper<>("cacheBaselineMap", "trustattestationservicerdb");
    
    public void addCacheBaselines(final String key, final Set<BaselineFile> batchSaveBaselineFiles) {
        LOGGER.info("begin to add cacheBaselines.");
        if (baselineFileSetOper.exists(key)) {
            // 当前的key存在则先清除，再放入set
            baselineFileSetOper.clear(key);
        }
        // Adding only after the clear means repeated calls for one key leave just the latest
        // batch, not a union of every batch.
        baselineFileSetOper.addAll(key, batchSaveBaselineFiles);
    }
    
    public Set<BaselineFile> getCacheBaselines(final String key) {
        LOGGER.info("Enter the getCacheBaselines method.");
        Set<BaselineFile> baselineFileSet = baselineFileSetOper.get(key, BaselineFile.class);
        // A null or an empty result both become an immutable empty set, so callers can iterate
        // without a null check but must not add to what is returned.
        return (baselineFileSet != null && !baselineFileSet.isEmpty()) ? baselineFileSet : Collections.emptySet();
    }
    
    public void deleteAllCaches(final Set<String> keys) {
        LOGGER.info("Delete all cache baselines from redis.");
        // An empty keys collection clears nothing.
        for (String key : keys) {
            baselineFileSetOper.clear(key);
        }
    }
    
}
