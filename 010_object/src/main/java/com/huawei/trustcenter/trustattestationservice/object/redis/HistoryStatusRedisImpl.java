/*
 * Append-only Redis list of node status snapshots under the historyStatus domain. It is fed by
 * NodeStatusRedisImpl on each single-node status write and by batchRecordStatus for bulk manual
 * changes.
 */
package com.huawei.trustcenter.trustattestationservice.object.redis;

import com.huawei.trustcenter.trustattestationservice.mq.constant.NodeStatus;
import com.huawei.trustcenter.trustattestationservice.object.dto.NodeStatusInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Function: 状态历史队列
 */
@Component
public class HistoryStatusRedisImpl extends RedisListDao<NodeStatusInfo> {
    private static final String HISTORY_STATUS = "historyStatus";

    /**
     * Function: 批量记录状态信息
     */
    public void batchRecordStatus(List<String> neIdList, NodeStatus nodeStatus, String errorCode) {
        // Each ID gets its own MANUAL-tagged entry carrying the same status and error code. An
        // empty list appends nothing, and the current-status map is never touched here.
        for (String neId : neIdList) {
            NodeStatusInfo nodeStatusInfo = new NodeStatusInfo(neId, nodeStatus, VerifyEnum.MANUAL);
            nodeStatusInfo.setErrorCode(errorCode);
            addData(nodeStatusInfo);
        }
    }

    @Override
    public String getStoreDomain() {
        return HISTORY_STATUS;
    }
}
