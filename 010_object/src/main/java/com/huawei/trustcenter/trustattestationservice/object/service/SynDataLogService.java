/*
 * Records how a data sync changed the object and board tables, and writes audit logs for the start
 * and end of the sync. Before the sync, initLogRedis stores the current row counts in Redis under
 * "net" or "node" followed by the sync's createTime. After the sync, recordNetLog and
 * recordNodeLog read those entries back with the same createTime and compare them with fresh
 * counts. From that they derive added, updated, deleted and failed totals, write the totals back,
 * and emit a result audit entry. The record methods therefore depend on initLogRedis having run
 * first with the same createTime.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.SyncDataLogInfo;
import com.huawei.trustcenter.trustattestationservice.object.redis.SynDataRedisImpl;
import com.huawei.trustcenter.trustattestationservice.utils.SystemLogUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynDataLogService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SynDataLogService.class);

    /**
     * Key prefix for object (network element) counts. The full key is "net" + createTime, for
     * example "net5000".
     */
    private static final String NET = "net";

    private static final String NODE = "node";

    @Autowired
    private SynDataRedisImpl synDataRedis;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private BoardInfoDao boardInfoDao;

    /**
     * 同步数据前redis数据初始化
     */
    public void initLogRedis(long createTime) {
        // Both snapshots are taken before the sync starts. Taking them later would make the before
        // counts include synced rows and distort the delete figure.
        initNetOrNodeLogRedis(createTime, NET);
        initNetOrNodeLogRedis(createTime, NODE);
        addSysLogUtil(createTime);
    }

    /**
     * 同步数据前net或node日志
     */
    public void initNetOrNodeLogRedis(long createTime, String key) {
        // node使用机框数量，net使用网元数量
        long beforeSize = NODE.equals(key) ? boardInfoDao.count() : objectInfoDao.count();
        SyncDataLogInfo syncDataLogInfo = new SyncDataLogInfo();
        syncDataLogInfo.setCreateTime(createTime);
        syncDataLogInfo.setBeforeCount(beforeSize);
        // Writes a fresh entry, so a repeated createTime overwrites an earlier snapshot for that
        // key.
        synDataRedis.updateValueByKey(key + createTime, syncDataLogInfo);
        LOGGER.info("ne or node: before count:{}", beforeSize);
    }

    /**
     * 同步网元数据后redis数据的保存
     */
    public void recordNetLog(long createTime, long count, ScopeTypeEnum scopeTypeEnum) {
        // 获取同步数据前的信息
        SyncDataLogInfo syncDataLogInfo = synDataRedis.getValueByKey(NET + createTime);
        // The add and update counts come from rows stamped at or after createTime, as counted by
        // the DAO.
        long afterCount = objectInfoDao.count();
        long addCount = objectInfoDao.countAddSize(createTime);
        long updateCount = objectInfoDao.countUpdateSize(createTime);
        LOGGER.info("ne: sync count:{}, after count:{}, add count:{}, update count:{}", count, afterCount, addCount,
                updateCount);
        // Rows missing after the sync are inferred as deleted. Example: before 100, add 5, after
        // 102 gives 100 + 5 − 102 = 3 deleted.
        long deleteCount = syncDataLogInfo.getBeforeCount() + addCount - afterCount;
        // Items the sync reported but that were neither added nor updated count as failures.
        // Example: count 20, add 5, update 10 gives 5.
        long failSize = count - addCount - updateCount;
        // For any scope other than ALL, deletions also come from the reported items. With 3
        // deleted, the example becomes 5 − 3 = 2 failures.
        if (!scopeTypeEnum.equals(ScopeTypeEnum.ALL)) {
            failSize -= deleteCount;
        }
        syncDataLogInfo.setCount(count);
        syncDataLogInfo.setAfterCount(afterCount);
        syncDataLogInfo.setAddCount(addCount);
        syncDataLogInfo.setUpdateCount(updateCount);
        syncDataLogInfo.setDeleteCount(deleteCount);
        syncDataLogInfo.setFailCount(failSize);
        synDataRedis.updateValueByKey(NET + createTime, syncDataLogInfo);
        // 保存同步网元数据后的日志
        addSysLogUtil("ams.syn.net.result", syncDataLogInfo);
    }

    /**
     * 同步机框数据后redis数据的保存
     */
    public void recordNodeLog(long createTime, long count, ScopeTypeEnum scopeTypeEnum) {
        // 获取同步数据前的信息
        SyncDataLogInfo syncDataLogInfo = synDataRedis.getValueByKey(NODE + createTime);
        long afterCount = boardInfoDao.count();
        long addCount = boardInfoDao.countAddSize(createTime);
        long updateCount = boardInfoDao.countUpdateSize(createTime);
        LOGGER.info("node: sync count:{}, after count:{}, add count:{}, update count:{}", count, afterCount, addCount,
                updateCount);
        // Same arithmetic as recordNetLog, applied to board counts stored under the "node" key.
        long deleteCount = syncDataLogInfo.getBeforeCount() + addCount - afterCount;
        syncDataLogInfo.setCount(count);
        syncDataLogInfo.setAfterCount(afterCount);
        syncDataLogInfo.setAddCount(addCount);
        syncDataLogInfo.setUpdateCount(updateCount);
        syncDataLogInfo.setDeleteCount(deleteCount);
        long failSize = count - addCount - updateCount;
        if (!scopeTypeEnum.equals(ScopeTypeEnum.ALL)) {
            failSize -= deleteCount;
        }
        syncDataLogInfo.setFailCount(failSize);
        synDataRedis.updateValueByKey(NODE + createTime, syncDataLogInfo);
        // 保存同步机框数据后的日志
        addSysLogUtil("ams.syn.node.result", syncDataLogInfo);
    }

    // 操作日志
    private void addSysLogUtil(long createTime) {
        // The start entry is always logged as "ams.syn.net.operate", even though both net and node
        // snapshots are taken. The time is written as a localized label, a colon, then the Date
        // text.
        String time = String.join(":", MessageUtil.getMessage("ams.syn.time"), new Date(createTime).toString());
        SystemLogUtil.addMinorAuditLog("ams.syn.net.operate", "0", time);
    }

    // 结果日志
    private void addSysLogUtil(String top, SyncDataLogInfo syncDataLogInfo) {
        String time = String.join(":", MessageUtil.getMessage("ams.syn.time"),
                new Date(syncDataLogInfo.getCreateTime()).toString());
        String addSize = String.join(":", MessageUtil.getMessage("ams.add.size"),
                String.valueOf(syncDataLogInfo.getAddCount()));
        String deleteSize = String.join(":", MessageUtil.getMessage("ams.delete.size"),
                String.valueOf(syncDataLogInfo.getDeleteCount()));
        String updateSize = String.join(":", MessageUtil.getMessage("ams.update.size"),
                String.valueOf(syncDataLogInfo.getUpdateCount()));
        String failSize = String.join(":", MessageUtil.getMessage("ams.fail.size"),
                String.valueOf(syncDataLogInfo.getFailCount()));
        // Writes one audit entry with five "label:value" lines in a fixed order: time, added,
        // deleted, updated, failed.
        SystemLogUtil.addMinorAuditLog(top, "0",
                String.join("\n", time, addSize, deleteSize, updateSize,
                failSize));
    }
}
