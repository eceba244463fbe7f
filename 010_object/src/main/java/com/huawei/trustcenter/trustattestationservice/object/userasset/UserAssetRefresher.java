/*
 * Keeps each user's set of accessible asset ids in step between the remote management service, the
 * database and Redis. Callers queue user names through asyncRefreshUserAsset, which allows one
 * refresh per user per five minutes using timestamps kept in Redis, or through addUserInTaskQueue,
 * which only skips names already queued. A background thread started by init takes names from the
 * shared static queue and runs refreshUserAsset. That method diffs the cached relations against
 * the remote ones and applies the difference to the database and then to Redis. If the remote
 * query fails, refreshEmptyUserAsset deletes every cached relation of that user instead.
 */
package com.huawei.trustcenter.trustattestationservice.object.userasset;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.UserAssetInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.UserAsset;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserAssetRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserRedisImpl;
import com.huawei.trustcenter.trustattestationservice.object.util.UserAssetUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * 用户资产关系刷新类
 *
 */
@Component
public class UserAssetRefresher {
    /** 日志记录类 */
    private static final Logger LOGGER = LoggerFactory.getLogger(UserAssetRefresher.class);

    /** 定时任务的时间间隔，5分钟例行刷新 单位:毫秒 */
    private static final long INTERVAL_MINUTE = 1000 * 60 * 5;

    /** 内部任务队列 */
    private static BlockingQueue<String> taskQueue = new LinkedBlockingQueue<>();

    /** UserRedisImpl */
    @Autowired
    private UserRedisImpl userRedis;

    /** UserAssetRedisImpl */
    @Autowired
    private UserAssetRedisImpl userAssetRedis;

    /** userAssetInfoDao */
    @Autowired
    private UserAssetInfoDao userAssetInfoDao;

    /**
     * Source of every asset's native id, used only when a user's remote id set is the single
     * wildcard "*".
     */
    @Autowired
    private ObjectInfoDao objectInfoDao;

    /**
     * 异步缓存用户资产关系
     * 当前时间戳减去上次更新时间,大于5分钟，然后进行刷新
     *
     * @param userName 用户名
     */
    public void asyncRefreshUserAsset(String userName) {
        // With lastTime 0, a call at 200000 ms does nothing, while a call at 300001 ms queues the
        // name and stores 300001 as the new lastTime. Calls exactly 300000 ms apart do not qualify
        // because the comparison is strict, and a user with no stored time is always queued.
        Long curTime = System.currentTimeMillis();
        Long lastTime = userRedis.getValueByKey(userName);
        if (lastTime == null || INTERVAL_MINUTE < (curTime - lastTime)) {
            // The timestamp is written when the name is queued, not when the refresh finishes, so
            // further calls inside the window do not queue the user again.
            taskQueue.add(userName);
            userRedis.updateValueByKey(userName, curTime);
        }
    }

    /**
     * 获取redis中所有用户及其上次刷新时间
     */
    public Map<String, Long> getAllUser() {
        return userRedis.getAllData();
    }

    /**
     * 将用户加入内部任务队列，由内部任务异步刷新，防止接口阻塞
     */
    public void addUserInTaskQueue(String userName) {
        // contains scans the whole queue, so skipping duplicates costs time linear in the queue
        // length.
        if (!taskQueue.contains(userName)) {
            taskQueue.add(userName);
        }
    }

    /**
     * 初始化方法
     */
    @PostConstruct
    public void init() {
        String innerTaskThreadName = "TrustCenterService.InnerTask";
        // Runs once per bean instance after injection, and the thread then loops on the static
        // queue. The handler logs only the thread name when the loop dies.
        Thread innerTaskThread = new InnerTask(innerTaskThreadName);
        innerTaskThread.setUncaughtExceptionHandler((t, e) -> LOGGER.error("Uncaught throwable in thread: {}", innerTaskThreadName));
        innerTaskThread.start();
    }

    /**
     * 同步用户资产关系到数据库与redis中
     *
     * @param userName 用户名
     */
    public void refreshUserAsset(String userName) throws ServiceException {
        // 获取现有的用户资产关系信息
        Map<String, UserAsset> userAssetMap = userAssetRedis.getValueByKey(userName);
        // A missing or empty Redis entry falls back to the database rows, which supply the getId
        // values needed later for deletion.
        if (CollectionUtils.isEmpty(userAssetMap)) {
            userAssetMap = getUserAssetMapFromDb(userName);
        }

        // 获取最新的用户资产关系信息
        Map<String, UserAsset> sourceUserAssetSet = getUserAssetIdsMap(userName);

        // 对比，新增的资产id信息用于入库
        List<UserAsset> insertUserList = getNotContainObjects(userAssetMap, sourceUserAssetSet);
        // 对比，待删除
        List<UserAsset> deleteUserList = getNotContainObjects(sourceUserAssetSet, userAssetMap);

        // For example, cached keys {a, b} and remote keys {b, c} give insertUserList [c] and
        // deleteUserList [a]. Entry b is left as it is, so its stored id and createTime stay
        // unchanged.
        refreshUserAssetInDBAndCache(userName, userAssetMap, insertUserList, deleteUserList);
    }

    /**
     * Treats the user as owning nothing: every relation currently in Redis becomes a deletion and
     * nothing is inserted. Unlike refreshUserAsset, it reads only Redis and has no database
     * fallback.
     */
    public void refreshEmptyUserAsset(String userName) {
        // 获取现有的用户资产关系信息
        Map<String, UserAsset> userAssetMap = userAssetRedis.getValueByKey(userName);

        List<UserAsset> insertUserList = Collections.emptyList();
        // Comparing against an empty map selects every entry of userAssetMap.
        List<UserAsset> deleteUserList = getNotContainObjects(Collections.emptyMap(), userAssetMap);

        refreshUserAssetInDBAndCache(userName, userAssetMap, insertUserList, deleteUserList);
    }

    /**
     * 更新数据库与缓存中的用户资产关系
     */
    private void refreshUserAssetInDBAndCache(String userName, Map<String, UserAsset> userAssetMap, List<UserAsset> insertUserAssetList, List<UserAsset> delUserAssetList) {
        // 将增量信息更新到数据库中
        List<Long> delKeyList = delUserAssetList.stream().map(item -> item.getId()).collect(Collectors.toList());
        // 插入要删除以及要添加的
        userAssetInfoDao.batchSave(insertUserAssetList);
        // The insert and delete lists never share an asset id, because each holds keys missing
        // from the other side's map.
        userAssetInfoDao.batchDelete(delKeyList);

        // 把增量信息放在map中，用于更新到cache中
        for (UserAsset userAsset : insertUserAssetList) {
            // The map is changed in place, so the final Redis write stores the full new state and
            // not only the delta.
            userAssetMap.put(userAsset.getAssetId(), userAsset);
        }

        // 从map中清除过期信息
        for (UserAsset userAsset : delUserAssetList) {
            userAssetMap.remove(userAsset.getAssetId());
        }

        // 更新到redis中
        userAssetRedis.updateValueByKey(userName, userAssetMap);
    }

    /**
     * 从数据库中获取用户资产关系信息
     */
    private Map<String, UserAsset> getUserAssetMapFromDb(String userName) {
        // Collectors.toMap throws IllegalStateException if two rows share an asset id.
        List<UserAsset> userAssetList = userAssetInfoDao.findAssetIdByUserName(userName);
        return userAssetList.stream().collect(Collectors.toMap(item -> item.getAssetId(), item -> item));
    }

    /**
     * 获取最新的用户资产关系信息
     */
    private Map<String, UserAsset> getUserAssetIdsMap(String userName) throws ServiceException {
        // There are three cases. No ids gives an empty map, so every cached relation is later
        // deleted. Exactly {"*"} expands to every native id from objectInfoDao. Any other set
        // turns each id into a new UserAsset, so a "*" mixed with other ids is kept as a literal
        // id.
        Set<String> idSet = UserAssetUtil.getAssertIdByUserName(userName);
        if (CollectionUtils.isEmpty(idSet)) {
            return Collections.emptyMap();
        } else if (idSet.size() == 1 && idSet.contains("*")) {
            // "*"表示用户拥有全部资产
            List<String> allAsset = getAllAssetFromSource();
            // createTime is read for each entry as the map is built, and it reaches storage only
            // for ids that end up in the insert list.
            return allAsset.stream().collect(Collectors.toMap(item -> item, item -> {
                UserAsset userAsset = new UserAsset();
                userAsset.setAssetId(item);
                userAsset.setUserName(userName);
                userAsset.setCreateTime(System.currentTimeMillis());
                return userAsset;
            }));
        } else {
            return idSet.stream().collect(Collectors.toMap(item -> item, item -> {
                UserAsset userAsset = new UserAsset();
                userAsset.setAssetId(item);
                userAsset.setUserName(userName);
                userAsset.setCreateTime(System.currentTimeMillis());
                return userAsset;
            }));
        }
    }

    /**
     * 获取所有的资产信息
     */
    private List<String> getAllAssetFromSource() {
        return objectInfoDao.findNativeId();
    }

    /**
     * 比较两个Map，获取源Map中KEY在目标Map中不存在的对象
     */
    private <PK, T> List<T> getNotContainObjects(Map<PK, T> targetMap, Map<PK, T> sourceMap) {
        // Returns the values of sourceMap whose keys are absent from targetMap. The target map
        // comes first, so the two call sites swap the arguments to get inserts versus deletes.
        return sourceMap.entrySet().stream().filter(entry -> !targetMap.containsKey(entry.getKey()))
                .map(entry -> entry.getValue()).collect(Collectors.toList());
    }


    /**
     * Consumer thread for taskQueue; init starts one for each UserAssetRefresher instance.
     */
    class InnerTask extends Thread {
        InnerTask(String name) {
            super(name);
        }

        @Override
        public void run() {
            while (true) {
                String userName = null;
                try {
                    // take blocks until a name is available, so the loop waits without spinning.
                    userName = taskQueue.take();
                    refreshUserAsset(userName);
                } catch (InterruptedException e) {
                    // On interrupt the loop logs and goes back to waiting.
                    LOGGER.error("get user name from task queue failed");
                } catch (ServiceException e) {
                    // A remote failure clears the user's relations. An exception thrown from
                    // refreshEmptyUserAsset here is not caught by the catch below, so it ends the
                    // thread and reaches the handler set in init.
                    refreshEmptyUserAsset(userName);
                    LOGGER.error("[{}]:refreshUserAsset failed, {}",userName, e);
                } catch (Exception e) {
                    // Any other exception is logged by message only, and the loop takes the next
                    // name.
                    LOGGER.error("refreshUserAsset occur other exception,{}", e.getMessage());
                }
            }
        }
    }
}
