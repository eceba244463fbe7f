/*
 * Holds the result for one PCR within a report: its index, PCR value, baseline value and trust
 * status, together with a list of FileResultInfo entries. Every scalar field is a String, so the
 * id and index are text here, while FileResultInfo keeps its ids as Long and pcrIndex as String.
 * Lombok's @Data adds equals, hashCode and toString, and the written accessors stand in for the
 * generated ones.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import lombok.Data;

import java.util.List;

@Data
public class PcrResultInfo {
    private String id;
    private String reportId;
    private String pcrIndex;
    private String pcrValue;
    private String baselineValue;
    private String pcrTrustStatus;
    /**
     * Starts null and is stored as given with no copy, so callers must check for null before
     * iterating.
     */
    private List<FileResultInfo> fileResultInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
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

    public void setFileResultInfos(List<FileResultInfo> fileResultInfos) {
        this.fileResultInfos = fileResultInfos;
    }
}
