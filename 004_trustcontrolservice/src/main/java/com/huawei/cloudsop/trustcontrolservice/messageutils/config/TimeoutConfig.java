/*
 * Holds the per-NMS request limits, one object per entry named by nmsName, as three timeouts and
 * three query counts, each split into all, incremental and specific export kinds. It is a plain
 * mutable bean with no checks, so any field that is never set keeps the Java default: null for the
 * name and 0 for every int.
 */
package com.huawei.cloudsop.trustcontrolservice.messageutils.config;

/**
 * 请求不同nms的超时时间配置
 **/
public class TimeoutConfig {
    /**
     * Name of the entry these limits apply to; no uniqueness or null check is made here.
     */
    private String nmsName;

    /**
     * Timeout for the all-export kind; nothing here fixes its unit or range.
     */
    private int allExportTimeout;

    private int incrementalExportTimeout;

    private int specificExportTimeout;

    /**
     * Query count for the all-export kind; 0 when unset, and negative values are accepted as
     * given.
     */
    private int allExportQueryCount;

    private int incrementalQueryCount;

    private int specificQueryCount;

    public String getNmsName() {
        return nmsName;
    }

    public void setNmsName(String nmsName) {
        this.nmsName = nmsName;
    }

    public int getAllExportTimeout() {
        return allExportTimeout;
    }

    public void setAllExportTimeout(int allExportTimeout) {
        this.allExportTimeout = allExportTimeout;
    }

    public int getSpecificExportTimeout() {
        return specificExportTimeout;
    }

    public void setSpecificExportTimeout(int specificExportTimeout) {
        this.specificExportTimeout = specificExportTimeout;
    }

    public int getIncrementalExportTimeout() {
        return incrementalExportTimeout;
    }

    public void setIncrementalExportTimeout(int incrementalExportTimeout) {
        this.incrementalExportTimeout = incrementalExportTimeout;
    }

    public int getAllExportQueryCount() {
        return allExportQueryCount;
    }

    public void setAllExportQueryCount(int allExportQueryCount) {
        this.allExportQueryCount = allExportQueryCount;
    }

    public int getSpecificQueryCount() {
        return specificQueryCount;
    }

    public void setSpecificQueryCount(int specificQueryCount) {
        this.specificQueryCount = specificQueryCount;
    }

    public int getIncrementalQueryCount() {
        return incrementalQueryCount;
    }

    public void setIncrementalQueryCount(int incrementalQueryCount) {
        this.incrementalQueryCount = incrementalQueryCount;
    }
}
