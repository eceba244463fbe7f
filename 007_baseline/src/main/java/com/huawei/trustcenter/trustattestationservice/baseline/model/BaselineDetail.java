/*
 * Holds one measured entry of a baseline file, linked to its file by pid and to a baseline hash by
 * mid. It has plain getters and setters with no checks, so any value, including null, is stored as
 * given.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.model;

/**
 * baseline明细表：基线文件中的单条度量值
 *
 */
public class BaselineDetail {
    /**
     * 所属基线文件id
     */
    private String pid;

    /**
     * 所属baseline hash的id
     */
    private Long mid;

    /**
     * The hash is kept as a string exactly as given; no format or length is checked here.
     */
    private String sha256;

    /**
     * PCR索引 0-23，可为空
     */
    private String pcrIndex;

    /**
     * fileName, fileType and description are free text with no constraints in this class.
     */
    private String fileName;

    private String fileType;

    private String description;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Returns null when mid was never set, since the field is a boxed Long; unboxing it without a
     * check would throw.
     */
    public Long getMid() {
        return mid;
    }

    public void setMid(Long mid) {
        this.mid = mid;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(String pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
