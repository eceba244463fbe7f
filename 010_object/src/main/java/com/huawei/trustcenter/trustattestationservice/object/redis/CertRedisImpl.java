/*
 * Stores attestation certificate records in a Redis-backed map under the certData domain, keyed by
 * node ID, through the shared RedisProDao contract. Lookups never return null, because a miss
 * yields a new empty AttestCertInfo.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.object.model.AttestCertInfo;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CertRedisImpl implements RedisProDao<AttestCertInfo> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertRedisImpl.class);

    private static final String CERT_DATA = "certData";

    /**
     * The domain and the trustattestationservicerdb store name are both fixed here, so every
     * instance reads and writes the same certData map.
     */
    MapOper<AttestCertInfo> certMap = new MapOper(CERT_DATA, "trustattestationservicerdb");

    @Override
    public void insertAllData(Map<String, AttestCertInfo> values) {
        certMap.putAll(CERT_DATA, values);
    }

    @Override
    public void deleteAllData() {
        certMap.remove(CERT_DATA, new String[]{});
    }

    @Override
    public AttestCertInfo getValueByKey(String nodeId) {
        AttestCertInfo attestCertInfo = new AttestCertInfo();
        List<AttestCertInfo> attestCertInfos = certMap.get(CERT_DATA, AttestCertInfo.class, new String[]{nodeId});
        // Only a result of exactly one non-null entry counts as a hit. A null list, an empty list,
        // a longer list or a null entry falls through to the empty object built above.
        if (attestCertInfos != null && attestCertInfos.size() == 1 && attestCertInfos.get(0) != null) {
            return attestCertInfos.get(0);
        }
        return attestCertInfo;
    }

    @Override
    public void updateValueByKey(String nodeId, AttestCertInfo value) {
        certMap.put(CERT_DATA, nodeId, value);
    }

    @Override
    public void deleteAllDataByKey(String key) {
        // The existence check means removal is attempted only for a node ID that is already
        // stored.
        if (certMap.exists(CERT_DATA, key)) {
            certMap.remove(CERT_DATA, new String[]{key});
        }
    }
}
