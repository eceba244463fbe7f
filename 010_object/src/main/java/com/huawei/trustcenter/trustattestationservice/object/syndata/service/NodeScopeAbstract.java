/*
 * Base for handlers of node sync data, keyed by scope type. Subclasses process a SyncDto in
 * dealData and finish with endDeal. That call stores the sync time, releases the service's sync
 * lock, records a node sync log, sends baseline data for object types configured to do so, and
 * notifies web clients that the node sync has finished. The per-type baseline switch is fixed in
 * the constructor.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.SyncTimeDao;
import com.huawei.trustcenter.trustattestationservice.object.service.ServiceStatusService;
import com.huawei.trustcenter.trustattestationservice.object.service.SynDataLogService;
import com.huawei.trustcenter.trustattestationservice.utils.WebSocketUtil;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 节点数据同步抽象类
 */
public abstract class NodeScopeAbstract {
    @Autowired
    protected ObjectInfoDao objectInfoDao;

    @Autowired
    protected BoardInfoDao boardInfoDao;

    @Autowired
    protected HistoryReportInfoDao historyReportInfoDao;

    @Autowired
    protected ReportInfoDao reportInfoDao;

    @Autowired
    protected SynBaselineDataService synBaselineDataService;

    @Autowired
    protected SynDataLogService synDataLogService;

    @Autowired
    protected ServiceStatusService serviceStatusService;

    @Autowired
    protected SyncTimeDao syncTimeDao;

    /**
     * Holds, per object type, whether finishing a node sync should push baseline data. It is
     * filled only in the constructor.
     */
    private Map<ObjectType, Boolean> isSendBaselineMap = new HashMap<>();

    public NodeScopeAbstract() {
        // Only the wireless type triggers a baseline send, while the net and host types do not.
        isSendBaselineMap.put(ObjectType.WIRELESS_TYPE, true);
        isSendBaselineMap.put(ObjectType.NET_TYPE, false);
        isSendBaselineMap.put(ObjectType.HOST_TYPE, false);
    }

    /**
     * 处理同步数据
     *
     * @param dataInfo 数据内容
     * @return 处理数据条目
     */
    public abstract int dealData(SyncDto dataInfo);

    /**
     * 获取scope数据类型
     *
     * @return scope数据类型
     */
    public abstract ScopeTypeEnum getScopeType();

    /**
     * 结束处理数据
     *
     * @param dataInfo 同步数据
     */
    protected void endDeal(SyncDto dataInfo) {
        // The sync lock is released even if recording the sync time throws. The lock is released
        // before logging, the baseline send and the notification, so a failure in those steps
        // still leaves it released.
        try {
            syncTimeDao.insertSyncTime(dataInfo.getCreateTime(), dataInfo.getScope());
        } finally {
            serviceStatusService.unLockSync();
        }
        synDataLogService.recordNodeLog(dataInfo.getCreateTime(), dataInfo.getSize(), dataInfo.getScope());
        // The DTO's object type must be one of the three keys set in the constructor. Any other
        // type makes get return null, and the if condition cannot unbox it.
        if (isSendBaselineMap.get(dataInfo.getObjectType())) {
            synBaselineDataService.sendRHM(dataInfo.getCreateTime());
        }
        // This notification is sent last, after the log and any baseline send have completed.
        WebSocketUtil.sendToWebSocket("HiSec.trustCenter.NodeFinishSignImpl", "NodeFinishSignImpl");
    }
}
