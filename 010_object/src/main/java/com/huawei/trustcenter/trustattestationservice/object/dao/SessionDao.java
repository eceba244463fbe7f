/*
 * Counts, inserts and reads session lock rows, passing each call to SessionMapper without logic of
 * its own.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.SessionMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.SessionLock;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import org.springframework.stereotype.Component;

/**
 * Each method calls getMapper itself instead of keeping the mapper in a field.
 */
@Component
public class SessionDao extends AbstractDao {

    /**
     * 查询会话数量.
     *
     * @return 会话数量
     */
    public Long count() {
        SessionMapper sessionMapper = getMapper(SessionMapper.class);
        return sessionMapper.count();
    }

    /**
     * 插入会话锁.
     *
     * @param sessionLock
     *            会话锁对象
     */
    public void save(SessionLock sessionLock) {
        SessionMapper sessionMapper = getMapper(SessionMapper.class);
        sessionMapper.insertSession(sessionLock);
    }

    /**
     * 根据 id查询会话锁.
     *
     * @param id
     *            会话ID
     * @return 会话锁对象
     */
    public SessionLock findById(Long id) {
        SessionMapper sessionMapper = getMapper(SessionMapper.class);
        // Returns whatever the mapper finds for this id, without any further checks.
        return sessionMapper.findById(id);
    }
}
