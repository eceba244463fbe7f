/*
 * Holds the latest status of each node in the nodeStatus Redis map and mirrors every single-node
 * write into the history list through HistoryStatusRedisImpl. updateNodeStatus reads the stored
 * record, or an empty one, and stamps it with the ID, current time, status and error code. It then
 * saves the record through updateValueByKey, which performs both the map put and the history
 * append. Bulk loads through insertAllData write only the map, so they add no history entries.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.bsp.redis.oper.MapOper;
import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Function:记录节点状态及历史状态
 *
 */
@Component
public class NodeStatusRedisImpl implements RedisProDao<NodeStatusInfo> {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeStatusRedisImpl.class);

    private static final String NODE_STATUS = "nodeStatus";

    private MapOper<NodeStatusInfo> nodeStatusDataMap = new MapOper(NODE_STATUS, "trustattestationservicerdb");

    @Autowired
    private HistoryStatusRedisImpl historyStatusRedis;

    @Override
    public void insertAllData(Map<String, NodeStatusInfo> values) {
        nodeStatusDataMap.putAll(NODE_STATUS, values);
    }

    @Override
    public void deleteAllData() {
        nodeStatusDataMap.remove(NODE_STATUS, new String[]{});
    }

    @Override
    public NodeStatusInfo getValueByKey(String neId) {
        List<NodeStatusInfo> values = nodeStatusDataMap.get(NODE_STATUS, NodeStatusInfo.class, new String[]{neId});
        if (values != null && !values.isEmpty() && values.get(0) != null) {
            return values.get(0);
        }
        return new NodeStatusInfo();
    }

    @Override
    public void updateValueByKey(String neId, NodeStatusInfo value) {
        // The map put runs before the history append, so the appended entry is the record just
        // stored, and an exception from the put stops the history write.
        nodeStatusDataMap.put(NODE_STATUS, neId, value);
        historyStatusRedis.addData(value);
    }

    @Override
    public void deleteAllDataByKey(String key) {
        if (nodeStatusDataMap.exists(NODE_STATUS, key)) {
            nodeStatusDataMap.remove(NODE_STATUS, new String[]{key});
        }
    }

    /**
     * Function:更新节点的状态
     *
     * @param neId NE ID
     * @param nodeStatus 节点状态
     */
    public void updateNodeStatus(String neId, NodeStatus nodeStatus) {
        // Uses "0" as the error code for updates that carry none.
        updateNodeStatus(neId, nodeStatus, "0");
    }

    /**
     * Function:更新节点的状态与错误码
     *
     * @param neId NE ID
     * @param nodeStatus 节点状态
     * @param errorCode 错误码
     */
    public void updateNodeStatus(String neId, NodeStatus nodeStatus, String errorCode) {
        // Starting from the stored record keeps any fields this method does not set. For an
        // unknown ID, a fresh NodeStatusInfo from getValueByKey is used instead.
        NodeStatusInfo nodeStatusInfo = getValueByKey(neId);
        nodeStatusInfo.setNeId(neId);
        // The update time is in epoch milliseconds from the local clock.
        nodeStatusInfo.setUpdateTime(System.currentTimeMillis());
        nodeStatusInfo.setNodeStatus(nodeStatus);
        nodeStatusInfo.setErrorCode(errorCode);
        updateValueByKey(neId, nodeStatusInfo);
    }

    public Map<String, NodeStatusInfo> getAllData() {
        return nodeStatusDataMap.getAll(NODE_STATUS, NodeStatusInfo.class);
    }

    public long getSize() {
        return nodeStatusDataMap.sizeof(NODE_STATUS);
    }
}
