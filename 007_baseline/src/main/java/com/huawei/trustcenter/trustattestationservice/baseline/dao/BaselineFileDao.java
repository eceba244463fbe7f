/*
 * Wraps the baseline mapper so callers can query, count, update and bulk-import baseline files,
 * their hash records and their detail rows, and can keep a list of synced baseline version
 * strings. Most methods fetch a BaselineFileMapper through the inherited getMapper and forward
 * their arguments, turning a BaselineStatus into its ordinal where the mapper takes an int.
 * batchSaveFile is the import path. It inserts the files, then only those hashes not already
 * stored, then gives each detail its parent hash's id as mid before inserting the details, all in
 * one transaction that rolls back on any exception.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dao;

import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.trustcenter.trustattestationservice.baseline.dao.mapper.BaselineFileMapper;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineHash;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineStatus;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基线操作类
 *
 */
@Component
public class BaselineFileDao extends AbstractDao {
    /**
     * 获取对应的基线
     *
     * @param pids 基线ID
     * @return 基线集合
     */
    public List<BaselineFile> findByIdIn(Collection<String> pids) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findByIdIn(pids);
    }

    /**
     * Status is stored as its enum ordinal, so reordering the BaselineStatus constants changes
     * what already persisted values mean; the result is the row count the mapper reports.
     */
    public int updateBaselineStatus(Collection<String> pids, BaselineStatus status) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.updateBaselineStatus(pids, status.ordinal());
    }

    public void clearBaselineDetails() {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        // Removes only detail rows whose pid is null, as the mapper method documents; rows
        // attached to a baseline are kept.
        mapper.deletePidNullBaselineDetail();
    }

    public List<BaselineFile> findAll(BaselineSearchDto param) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findBaselineFileBySearchDto(param);
    }

    public int count(BaselineSearchDto param) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.count(param);
    }

    public int countOfBaselineDetail(String pid, String displayMode) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.countOfBaselineDetail(pid, displayMode);
    }

    public List<BaselineHash> findBaselineHashByIds(Set<Long> mids) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findBaselineHashByIds(mids);
    }

    public List<BaselineHash> findBaselineHashByPidHash(Set<String> pids, String fileHash) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findBaselineHashByPidHash(pids, fileHash);
    }

    /**
     * 更新指定pid下面的所有基线名字和导入时间
     *
     * @param baselineHashList 欲更新的基线hash集合
     * @param importTimeTime 导入时间
     */
    public void updateBaselineTimeAndName(List<BaselineHash> baselineHashList, Long importTimeTime) {
        // An empty list returns before any mapper call, so neither the name update nor the
        // import-time update runs.
        if (baselineHashList.size() == 0) {
            return;
        }
        // Pids are collected into a set so each baseline file appears once in the import-time
        // update even when several of its hashes are in the list.
        Set<String> baselineHashPids = new HashSet<>();
        for (BaselineHash baselineHash : baselineHashList) {
            baselineHashPids.add(baselineHash.getHashPid());
        }
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        // 更新来源基线hash名字表
        mapper.updateFileNameOfBaselineHash(baselineHashList);
        // 更新基线文件的导入时间
        mapper.updateImportTimeOfBaselineFile(baselineHashPids, importTimeTime);
    }

    /**
     * 导入基线，批量提交，如果内部异常的时候，回滚到最初
     *
     * @param baselineFileSet 基线集合
     */
    @Transactional(rollbackFor = Exception.class)
    public void batchSaveFile(Set<BaselineFile> baselineFileSet) {
        // An empty set returns at once, so nothing is inserted at any of the three levels.
        if (baselineFileSet.size() == 0) {
            return;
        }
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);

        // Files go in first, ahead of their hashes and details.
        mapper.insertBaselineFile(baselineFileSet);
        // Hashes from all files are merged into one set, so entries that compare equal under
        // BaselineHash's equals are kept once.
        Set<BaselineHash> baselineHashSet = new HashSet<>();
        for (BaselineFile baselineFile : baselineFileSet) {
            baselineHashSet.addAll(baselineFile.getBaselineHashSet());
        }
        // When no file carries hashes, the lookup is skipped and the detail loop below finds
        // nothing to insert.
        if (baselineHashSet.size() != 0) {
            Set<String> fileHashes = new HashSet<>();
            Set<String> pids = new HashSet<>();
            for (BaselineHash baselineHash : baselineHashSet) {
                pids.add(baselineHash.getHashPid());
                fileHashes.add(baselineHash.getFileHash());
            }
            // All collected pids are checked against each collected file hash value.
            List<BaselineHash> baselineHashsFromDB = new ArrayList<>();
            // One query runs per distinct file hash, each against the whole pid set. Example:
            // hashes (p1,h1), (p2,h1), (p1,h2) give two queries, for h1 and for h2, each with pids
            // {p1,p2}, so a returned row may pair a pid and hash that no new entry pairs.
            for (String fileHash : fileHashes) {
                baselineHashsFromDB.addAll(mapper.findBaselineHashByPidHash(pids, fileHash));
            }
            // Works on a copy so baselineHashSet still holds every entry for the detail step.
            // Example: new (p1,h1) and (p1,h2) with stored (p1,h1) leaves only (p1,h2) to insert.
            Set<BaselineHash> newHashSet = new HashSet<>(baselineHashSet);
            for (BaselineHash baselineHashDb : baselineHashsFromDB) {
                // A match needs the same pid and the same file hash; hashPid must be non-null
                // because equals is called on it, while fileHash is compared null-safely.
                newHashSet.removeIf(hash -> hash.getHashPid().equals(baselineHashDb.getHashPid())
                    && Objects.equals(hash.getFileHash(), baselineHashDb.getFileHash()));
            }
            // 如果在基线hash池里面找不到相同的hash，则新插入
            if (!newHashSet.isEmpty()) {
                // These same objects stay in baselineHashSet, and their getId() values become the
                // details' mid further down.
                mapper.insertBaselineHash(newHashSet);
            }
            // Entries that already exist take the stored ids, so their details point at the
            // existing hash rows and no duplicate rows are inserted.
            if (!baselineHashsFromDB.isEmpty()) {
                // 如果已经有hash，则插入detail的时候只要修改mid id，把baselineHashsFromDB的id赋值到baselineHashSet
                setBaselineHashIds(baselineHashSet, baselineHashsFromDB);
            }
        }

        Set<BaselineDetail> baselineDetails = new HashSet<>();
        // Details are nested under their hash object, so that nesting alone decides which id each
        // detail gets as mid; the set merges details that compare equal.
        for (BaselineHash baselineHash : baselineHashSet) {
            for (BaselineDetail baselineDetail : baselineHash.getBaselineDetailSet()) {
                baselineDetail.setMid(baselineHash.getId());
                baselineDetails.add(baselineDetail);
            }
        }

        // Runs only when at least one detail was collected, so the mapper is never handed an empty
        // set.
        if (baselineDetails.size() != 0) {
            mapper.insertBaselineDetail(baselineDetails);
        }
    }

    /**
     * Matches by hashPid and fileHash. When several database rows match, the last one wins. Hashes
     * with no match keep whatever id they already hold.
     */
    private void setBaselineHashIds(Set<BaselineHash> baselineHashSet, List<BaselineHash> baselineHashsFromDB) {
        // Checks every pair of set entry and database row with no early exit, so the cost grows
        // with the set size times the row count.
        for (BaselineHash baselineHash : baselineHashSet) {
            for (BaselineHash baselineHashDb : baselineHashsFromDB) {
                if (baselineHash.getHashPid().equals(baselineHashDb.getHashPid())
                    && Objects.equals(baselineHash.getFileHash(), baselineHashDb.getFileHash())) {
                    baselineHash.setId(baselineHashDb.getId());
                }
            }
        }
    }
    /**
     * Runs inside a transaction that rolls back on any exception; the status reaches the mapper as
     * its ordinal, as in updateBaselineStatus.
     */
    @Transactional(rollbackFor = Exception.class)
    public void deleteFailedBaselines(BaselineStatus status) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        mapper.deleteFailedBaselineFiles(status.ordinal());
    }

    /**
     * Passes the pid and the search object straight through; paging comes only from what the
     * mapper does with the search object.
     */
    public List<BaselineDetail> findBaselineDetailByPidByPage(String pid, BaselineDetailSearchDto baselineSearchDto) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findBaselineDetailByPidByPage(pid, baselineSearchDto);
    }

    public int findBaselineFileCountByIds(Set<String> pids) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findBaselineFileCountByIds(pids);
    }

    public List<BaselineDetail> findBaselineDetailByPids(Set<String> pids) {
        BaselineFileMapper mapper = getMapper(BaselineFileMapper.class);
        return mapper.findBaselineDetailByPids(pids);
    }

    /**
     * 查找远程基线版本号
     */
    public List<String> findSyncBaselineVersion() {
        BaselineFileMapper baselineFileMapper = getMapper(BaselineFileMapper.class);
        return baselineFileMapper.findSyncBaselineVersion();
    }

    /**
     * 删除已同步的基线版本号
     * @param syncBaselineVersion 基线版本号
     */
    public void deleteSyncBaselineVersion(String syncBaselineVersion) {
        BaselineFileMapper baselineFileMapper = getMapper(BaselineFileMapper.class);
        baselineFileMapper.deleteSyncBaselineVersion(syncBaselineVersion);
    }

    /**
     * 保存远程基线版本号
     * @param versionList 基线版本号集合
     */
    public void saveSyncBaselineVersion(Collection<String> versionList) {
        // An empty collection returns before the mapper is fetched, so no insert runs.
        if (versionList.isEmpty()) {
            return;
        }
        BaselineFileMapper baselineFileMapper = getMapper(BaselineFileMapper.class);
        baselineFileMapper.saveSyncBaselineVersion(versionList);
    }

    /**
     * 更新导入的基线数量
     */
    public void updateBaselineVersionCount() {
        // Takes no input; the whole count update is done by the mapper statement.
        BaselineFileMapper baselineFileMapper = getMapper(BaselineFileMapper.class);
        baselineFileMapper.updateBaselineVersionCount();
    }
}
