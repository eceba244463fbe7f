package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.LockMapper;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import org.springframework.stereotype.Component;

/**
 * 分布式锁处理类
 */
@Component
public class LockDao extends AbstractDao {
    /**
     * 在数据库中设置分布式锁的key
     *
     * @param lockName 数据库中写入的分布式锁的key
     * @param lockTime 加锁时间
     * @return 写入锁信息结果
     */
    public boolean lock(String lockName, long lockTime) {
        LockMapper lockMapper = getMapper(LockMapper.class);
        // The lock counts as taken only when the insert reports exactly one row. Any other count
        // returns false.
        return lockMapper.insert(lockName, lockTime) == 1;
    }

    /**
     * 删除分布式锁
     *
     * @param lockName 数据库中写入的分布式锁的key
     */
    public void unlock(String lockName) {
        LockMapper lockMapper = getMapper(LockMapper.class);
        // The lock row is deleted by name alone. No check of the current holder is made here.
        lockMapper.delete(lockName);
    }

    /**
     * 查找上一次获取该锁的时间
     *
     * @param lockName 数据库中写入的分布式锁的key
     * @return 如果之前分布式锁被存储过返回存储的时间，否则返回0
     */
    public long lockTime(String lockName) {
        LockMapper lockMapper = getMapper(LockMapper.class);
        Long time = lockMapper.findByLockName(lockName);
        // A lock name with no stored time gives 0 instead of null, so callers can compare it as a
        // plain long.
        return time == null ? 0L : time;
    }

    /**
     * 查找某个时间段内锁数量
     *
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 数量
     */
    public int findLockSize(long beginTime, long endTime) {
        LockMapper lockMapper = getMapper(LockMapper.class);
        return lockMapper.findLockSize(beginTime, endTime);
    }
}
