/*
 * Mutable bean for the result of one PCR within a report: its index and measured value, the
 * baseline it is compared with, the trust status, and the per-file results beneath it. Each field
 * has a plain getter and setter, and only the file list starts non-null.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import java.util.ArrayList;
import java.util.List;

/**
 * PCR度量结果
 */
public class PcrResultInfo {
    private Long id;

    private Long reportId;

    private String pcrIndex;

    private String pcrValue;

    // 基线值
    private String baselineValue;

    // 1 不一致, 2 一致
    private String pcrTrustStatus;

    /**
     * Starts as an empty ArrayList, so the getter returns a list even if the setter is never
     * called; callers that add to the returned list change this object directly.
     */
    private List<FileResultInfo> fileResultInfos = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public String getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(String pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public String getPcrValue() {
        return pcrValue;
    }

    public void setPcrValue(String pcrValue) {
        this.pcrValue = pcrValue;
    }

    public String getBaselineValue() {
        return baselineValue;
    }

    public void setBaselineValue(String baselineValue) {
        this.baselineValue = baselineValue;
    }

    public String getPcrTrustStatus() {
        return pcrTrustStatus;
    }

    public void setPcrTrustStatus(String pcrTrustStatus) {
        this.pcrTrustStatus = pcrTrustStatus;
    }

    public List<FileResultInfo> getFileResultInfos() {
        return fileResultInfos;
    }

    /**
     * Replaces the list as given; passing null makes getFileResultInfos return null.
     */
    public void setFileResultInfos(List<FileResultInfo> fileResultInfos) {
        this.fileResultInfos = fileResultInfos;
    }
}
