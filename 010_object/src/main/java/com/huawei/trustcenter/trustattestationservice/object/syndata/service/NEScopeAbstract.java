/*
 * Base for handlers of network-element sync data, keyed by scope type. Subclasses process a
 * SyncDto in dealData and return a count, and they name their scope with getScopeType. They are
 * expected to call endDeal when done, which writes a network sync log entry from the DTO's create
 * time, size and scope through the injected log service.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.service.SynDataLogService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 网元数据同步抽象类
 */
public abstract class NEScopeAbstract {
    @Autowired
    protected ObjectInfoDao objectInfoDao;

    @Autowired
    protected BoardInfoDao boardInfoDao;

    @Autowired
    protected HistoryReportInfoDao historyReportInfoDao;

    @Autowired
    protected ReportInfoDao reportInfoDao;

    @Autowired
    protected SynDataLogService synDataLogService;

    /**
     * 处理同步数据
     *
     * @param dataInfo 数据内容
     * @return 处理后的数据数量
     */
    public abstract int dealData(SyncDto dataInfo);

    /**
     * 获取Scope数据类型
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
        // This only records the log. Unlike the node counterpart, it takes no sync lock and writes
        // no sync time.
        synDataLogService.recordNetLog(dataInfo.getCreateTime(), dataInfo.getSize(), dataInfo.getScope());
    }
}
