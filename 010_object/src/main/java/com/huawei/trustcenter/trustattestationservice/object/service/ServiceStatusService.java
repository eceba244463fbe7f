/*
 * Coordinates network-wide sync runs and per-device re-verification through time-stamped locks
 * held in LockDao. A lock counts as live for one hour after its stored time. The lock methods run
 * the matching check first and then write a new lock. The check methods return "0" when the action
 * may start, or a message key naming what blocks it: a running sync, another live lock, or pending
 * host verification still held in node-status Redis.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.object.dao.LockDao;
import com.huawei.trustcenter.trustattestationservice.object.redis.NodeStatusRedisImpl;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceStatusService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceStatusService.class);

    /**
     * One hour in milliseconds (60 × 60 × 1,000 = 3,600,000). Any lock whose stored time is older
     * than this is treated as released.
     */
    private static final long EXPIRE_TIME = 60 * 60 * 1_000L;

    /**
     * Lock key for the network-wide sync. It shares the LockDao key space with the device ids used
     * by lockDevice.
     */
    private static final String SERVICE_STATUS = "serviceStatus";

    @Autowired
    private LockDao lockDao;

    @Autowired
    private NodeStatusRedisImpl nodeStatusRedis;

    /**
     * 解锁同步标记
     */
    public void unLockSync() {
        lockDao.unlock(SERVICE_STATUS);
    }

    /**
     * 解锁设备同步标记
     */
    public void unLockDevice(List<String> deviceIds) {
        // Each device id is its own lock key, so an empty list releases nothing.
        for (String deviceId : deviceIds) {
            lockDao.unlock(deviceId);
        }
    }

    /**
     * 根据当前时间生成锁，判断同步动作是否有效
     * @param currentTime 当前时间
     * @return 结论
     */
    public synchronized String lockSync(long currentTime) {
        // synchronized makes the check and the lock write one step for callers in this service
        // instance.
        String result = checkSyncStatus(currentTime);
        if (!"0".equals(result)) {
            return result;
        }
        // This line is reached only when no live lock exists. The old, expired row is removed
        // first so that lock can store the new time.
        lockDao.unlock(SERVICE_STATUS);
        // A false result from lock is reported as a running sync, not as success.
        if (!lockDao.lock(SERVICE_STATUS, currentTime)) {
            return "sync.net.running";
        }
        return "0";
    }

    /**
     * 创建设备锁，判断设备上锁是否有效
     * @param currentTime 当前时间
     * @param deviceId 设备id
     * @return 结论
     */
    public synchronized String lockDevice(long currentTime, String deviceId) {
        String result = checkDeviceStatus(currentTime, deviceId);
        if (!"0".equals(result)) {
            return result;
        }
        // Same expired-row removal as in lockSync, but keyed by the device id.
        lockDao.unlock(deviceId);
        if (!lockDao.lock(deviceId, currentTime)) {
            return "sync.net.running";
        }
        return "0";
    }

    /**
     * 判断同步动作是否可执行
     * @param currentTime 当前时间
     * @return 判断结论
     */
    public String checkSyncStatus(long currentTime) {
        //判断是否正在同步
        if (isObjectLock(currentTime, SERVICE_STATUS)) {
            // The sync lock is tested first, so a live sync always reports "sync.net.running" even
            // if device locks also exist.
            LOGGER.info("sync is lock");
            return "sync.net.running";
        }
        // 判断是否有独立的网元正在同步
        if (isLock(currentTime)) {
            // Reached when isLock finds any live lock other than an active sync, for example a
            // device lock.
            LOGGER.info("verify is lock");
            return "verify.running";
        }
        // 判断redis中是否有未执行的主机认证
        if (nodeStatusRedis.getSize() > 0L) {
            // Any queued host verification in Redis blocks a full sync.
            LOGGER.info("verify redis is not null");
            return "verify.running";
        }
        return "0";
    }

    /**
     * 判断重验动作是否可执行
     * @param currentTime 当前时间
     * @return 结果
     */
    public String checkDeviceStatus(long currentTime, String deviceId) {
        //判断是否正在同步
        if (isObjectLock(currentTime, SERVICE_STATUS)) {
            LOGGER.info("sync is lock");
            return "sync.net.running";
        }
        // 判断是否有独立的网元正在同步
        if (isObjectLock(currentTime, deviceId)) {
            // Only this device's own lock blocks it; other devices may be re-verified at the same
            // time.
            LOGGER.info("verify is lock");
            return "verify.running";
        }
        // 判断redis中是否有未执行的主机认证
        if (nodeStatusRedis.getValueByKey(deviceId).getUpdateTime() != 0L) {
            LOGGER.info("verify redis is not null");
            return "verify.running";
        }
        return "0";
    }

    /**
     * 判断某一类型锁是否有效
     * @param currentTime 当前时间
     * @param object 上锁对象
     * @return 判断结果
     */
    public boolean isObjectLock(long currentTime, String object) {
        long lockTime = lockDao.lockTime(object);
        // Example: lockTime 1,000,000 and currentTime 4,700,000. Since 4,700,000 > 4,600,000, the
        // lock has expired. At exactly 4,600,000 it still counts as held.
        if (currentTime > lockTime + EXPIRE_TIME) {
            return false;
        }
        return true;
    }

    /**
     * 判断任一有效锁是否存在
     * @param currentTime 当前时间
     * @return 结论
     */
    public boolean isLock(long currentTime) {
        // The window is [currentTime − 1 h, currentTime], so locks written within the last hour
        // are counted.
        long beginTime = currentTime - EXPIRE_TIME;
        int lockSize = lockDao.findLockSize(beginTime, currentTime);
        if (lockSize == 0) {
            return false;
        }
        return true;
    }
}
