/*
 * Removes attestation state from the Redis caches. cleanRedisByNeid marks a device's node status
 * finished with an error code, then deletes its object, certificate and node-status entries. It
 * also deletes the IMA record entries of each of the device's boards found in the database.
 * cleanRedisMoreThanOne applies this to entries idle for a day, and cleanRedisByAll empties all
 * four caches.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.service;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.CertRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.ImaRecordInfoRedismpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.ObjectRedisImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CleanRedisDate {
    /**
     * 86,400,000 milliseconds, which fits in an int.
     */
    private static final int ONE_DAY_IN_MILLISECOND = 1 * 24 * 3600 * 1000;

    @Autowired
    private ObjectRedisImpl objectRedis;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    @Autowired
    private CertRedisImpl certRedis;

    @Autowired
    private ImaRecordInfoRedismpl imaRecordInfoRedismpl;

    @Autowired
    private BoardInfoDao boardInfoDao;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    /**
     * 根据neId清除redis缓存
     *
     * @param neId 网元标识
     * @param errorCode 错误码
     */
    public void cleanRedisByNeid(String neId, String errorCode) {
        // The status is written as FINISH with the error code before the node-status entry is
        // deleted below.
        nodeStatusRedis.updateNodeStatus(neId, NodeStatus.FINISH, errorCode);

        objectRedis.deleteAllDataByKey(neId);

        certRedis.deleteAllDataByKey(neId);

        nodeStatusRedis.deleteAllDataByKey(neId);

        // IMA records are keyed by node id rather than neId, so the boards must be found through
        // the database; an unknown device, or one without boards, leaves nothing more to delete.
        ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(neId);
        if (objectInfo == null) {
            return;
        }

        List<NodeInfo> nodeInfos = boardInfoDao.findNodeInfoByObjectId(objectInfo.getId());
        if (nodeInfos == null || nodeInfos.isEmpty()) {
            return;
        }

        for (NodeInfo nodeInfo : nodeInfos) {
            imaRecordInfoRedismpl.deleteAllDataByKey(nodeInfo.getNodeId());
        }
    }

    /**
     * 清除缓存中超过24小时的节点记录
     */
    public void cleanRedisMoreThanOne() {
        Map<String, NodeStatusInfo> nodeStatusInfoMap = nodeStatusRedis.getAllData();

        Date currentTime = new Date();
        Iterator<Map.Entry<String, NodeStatusInfo>> iterator = nodeStatusInfoMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, NodeStatusInfo> nodeStatusInfo = iterator.next();
            if (nodeStatusInfo.getValue() == null) {
                continue;
            }
            // An update time of 0 is treated as unset, so such an entry never expires.
            if (nodeStatusInfo.getValue().getUpdateTime() == 0) {
                continue;
            }

            // Elapsed time is the current time minus the last update, both in milliseconds. For
            // example, an entry updated exactly 86,400,000 ms ago is cleaned with error code fail,
            // while one updated 86,399,999 ms ago is kept.
            if (currentTime.getTime() - nodeStatusInfo.getValue().getUpdateTime()
                >= ONE_DAY_IN_MILLISECOND) {
                cleanRedisByNeid(nodeStatusInfo.getKey(), "fail");
            }
        }
    }

    /**
     * 清空redis中所有数据
     */
    public void cleanRedisByAll() {
        // Unlike cleanRedisByNeid, this writes no FINISH status before the caches are cleared.
        certRedis.deleteAllData();

        objectRedis.deleteAllData();

        imaRecordInfoRedismpl.deleteAllData();

        nodeStatusRedis.deleteAllData();
    }
}
