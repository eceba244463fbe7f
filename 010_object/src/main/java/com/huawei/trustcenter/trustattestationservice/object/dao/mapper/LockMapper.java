package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import org.apache.ibatis.annotations.Param;

/**
 * LockMapper
 *
 */
public interface LockMapper {
    /**
     * insert
     *
     * @param name name
     * @param lockTime lockTime
     * @return int
     */
    int insert(@Param("lockName") String name, @Param("lockTime") long lockTime);

    /**
     * delete
     *
     * @param name name
     */
    void delete(String name);

    /**
     * findLockSize
     *
     * @param startTime startTime
     * @param endTime endTime
     * @return int
     */
    int findLockSize(@Param("beginTime") long startTime, @Param("endTime") long endTime);

    /**
     * findByLockName
     *
     * @param lockName lockName
     * @return Long
     */
    Long findByLockName(String lockName);
}
