/*
 * Declares the MyBatis mapper behind BaselineFileDao for baseline files, hash records, detail rows
 * and synced version strings. MyBatis binds each method to a statement by its name, and each
 * @Param value is the name that statement uses for the argument, so renaming one means changing
 * the statement too.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.dao.mapper;

import com.huawei.cloudsop.trustattestationservice.model.BaselineDetailSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.BaselineSearchDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineDetail;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineFile;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineHash;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 基线文件mapper
 *
 */
public interface BaselineFileMapper {
    /**
     * The module versions are bound under the name "list", next to the three product fields.
     */
    List<BaselineDetail> findBaselineDetailByProduct(@Param("productName") String productName,
        @Param("productType") String productType, @Param("productVersion") String productVersion,
        @Param("list") List<String> moduleVersion);

    List<BaselineFile> findByIdIn(@Param("list") Collection<String> pids);

    /**
     * The status arrives as an int, which BaselineFileDao obtains from the enum's ordinal.
     */
    int updateBaselineStatus(@Param("baselineIds") Collection<String> pids, @Param("baselineStatus") int status);

    int findBaselineFileCountByIds(@Param("ids") Set<String> pids);

    List<BaselineDetail> findBaselineDetailByPids(@Param("pids") Set<String> pids);

    List<BaselineDetail> findBaselineDetailByPidByPage(@Param("pid") String pid,
        @Param("baselineSearchDto") BaselineDetailSearchDto baselineSearchDto);

    /**
     * 删除pid为空的记录
     */
    void deletePidNullBaselineDetail();

    List<BaselineFile> findBaselineFileBySearchDto(BaselineSearchDto param);

    List<BaselineHash> findBaselineHashByIds(@Param("ids") Collection<Long> ids);

    /**
     * Takes one file hash and many pids per call; batchSaveFile calls it once for each distinct
     * hash.
     */
    List<BaselineHash> findBaselineHashByPidHash(@Param("pids") Set<String> pids, @Param("fileHash") String fileHash);

    /**
     * 更新指定pid下面的所有基线名字
     *
     * @param baselineHashList 欲更新的基线hash集合
     */
    void updateFileNameOfBaselineHash(@Param("list") List<BaselineHash> baselineHashList);

    void updateImportTimeOfBaselineFile(@Param("ids") Set<String> pids, @Param("importTime") Long importTime);

    int count(BaselineSearchDto param);

    int countOfBaselineDetail(@Param("pid") String pid, @Param("displayMode") String displayMode);

    /**
     * The file, hash and detail inserts each bind their set as "set", and batchSaveFile calls them
     * in that order.
     */
    void insertBaselineFile(@Param("set") Set<BaselineFile> baselineFileSet);

    void insertBaselineHash(@Param("set") Set<BaselineHash> baselineHashSet);

    void insertBaselineDetail(@Param("set") Set<BaselineDetail> baselineDetails);

    /**
     * 删除所有相关基线
     * @param baselineIds 要删除的基线id
     */
    void deleteBaselineIds(List<String> baselineIds);

    /**
     * The single int is the status ordinal that marks the files to delete.
     */
    void deleteFailedBaselineFiles(int status);

    List<String> findSyncBaselineVersion();

    void deleteSyncBaselineVersion(String syncBaselineVersion);

    /**
     * BaselineFileDao skips this call when the collection is empty.
     */
    void saveSyncBaselineVersion(@Param("list") Collection<String> versionList);

    void updateBaselineVersionCount();
}
