/*
 * Describes one imported sample file: a numeric id, the JSON and zip file names, the file hash, a
 * hashPid string and the BaselineDetail entries read from it. BaselineService matches each
 * detail's mid against this id to attach the two file names to a detail response.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.model;

import java.util.HashSet;
import java.util.Set;

/**
 * baseline表
 *
 */
public class BaselineHash {
    /**
     * 主键id
     */
    private Long id;

    /**
     * 导入样本文件名
     */
    private String jsonFileName;

    /**
     * 导入的zip文件名
     */
    private String importFileName;

    private String fileHash;

    private String hashPid;

    public Set<BaselineDetail> getBaselineDetailSet() {
        return baselineDetailSet;
    }

    public void setBaselineDetailSet(Set<BaselineDetail> baselineDetailSet) {
        this.baselineDetailSet = baselineDetailSet;
    }

    /**
     * Pre-sized for 256 entries and never null unless the setter is given null.
     */
    private Set<BaselineDetail> baselineDetailSet = new HashSet<>(256);

    /**
     * Must be non-null when passed to BaselineService.convertToBaselineDetail, because that method
     * calls equals on this value.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJsonFileName() {
        return jsonFileName;
    }

    public void setJsonFileName(String jsonFileName) {
        this.jsonFileName = jsonFileName;
    }

    public String getImportFileName() {
        return importFileName;
    }

    public void setImportFileName(String importFileName) {
        this.importFileName = importFileName;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getHashPid() {
        return hashPid;
    }

    public void setHashPid(String hashPid) {
        this.hashPid = hashPid;
    }
}
