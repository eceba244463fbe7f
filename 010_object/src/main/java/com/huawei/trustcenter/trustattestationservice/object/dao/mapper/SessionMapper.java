package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.SessionLock;

/**
 * SessionMapper
 *
 */
public interface SessionMapper {
    /**
     * count
     *
     * @return Long
     */
    Long count();

    /**
     * insert
     *
     * @param sessionLock sessionLock
     */
    void insertSession(SessionLock sessionLock);

    /**
     * findById
     *
     * @param id id
     * @return SessionLock
     */
    SessionLock findById(Long id);
}
