/*
 * Records a sync timestamp together with its scope and reads back the latest one, both through
 * SyncTimeMapper.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.SyncTimeMapper;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import org.springframework.stereotype.Component;

/**
 * 同步数据dao.
 *
 */
@Component
public class SyncTimeDao extends AbstractDao {

    /**
     * 插入一条时间戳数据.
     * 
     * @param current
     *            当前同步的时间
     * @param type
     *            同步范围类型
     */
    public void insertSyncTime(long current, ScopeTypeEnum type) {
        SyncTimeMapper syncTimeMapper = getMapper(SyncTimeMapper.class);
        // The scope is stored as its enum ordinal, so reordering ScopeTypeEnum constants would
        // change what stored rows mean.
        syncTimeMapper.insertSyncTime(current, type.ordinal());
    }
    
    /**
     * 查找上一次同步时间.
     * 
     * @return 上次同步时间.
     */
    public Long findLatestSyncTime() {
        SyncTimeMapper syncTimeMapper = getMapper(SyncTimeMapper.class);
        // This takes no scope, so the result is not filtered by type here.
        return syncTimeMapper.findLatestSyncTime();
    }
}
