package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import org.apache.ibatis.annotations.Param;

/**
 * SyncTimeMapper
 *
 */
public interface SyncTimeMapper {
    /**
     * insert
     *
     * @param endTime endTime
     * @param type type
     */
    void insertSyncTime(@Param("endTime") long endTime, @Param("type") int type);

    /**
     * findLatestSyncTime
     *
     * @return Long
     */
    Long findLatestSyncTime();
}
