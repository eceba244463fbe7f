/*
 * Counters for one data sync, identified by its creation time: the record count, the totals before
 * and after, and how many records were added, updated, deleted or failed. Every counter is a long
 * that defaults to 0, and the setters store any value they are given.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

/**
 * 同步数据前后的数量统计
 */
public class SyncDataLogInfo {
    private long createTime;

    /**
     * Kept apart from the before and after totals; for example, 100 before plus 5 added minus 2
     * deleted would give 103 after, but nothing in this class computes or checks that sum.
     */
    private long count;

    private long beforeCount;

    private long afterCount;

    private long addCount;

    private long updateCount;

    private long deleteCount;

    private long failCount;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getBeforeCount() {
        return beforeCount;
    }

    public void setBeforeCount(long beforeCount) {
        this.beforeCount = beforeCount;
    }

    public void setAfterCount(long afterCount) {
        this.afterCount = afterCount;
    }

    public long getAddCount() {
        return addCount;
    }

    public void setAddCount(long addCount) {
        this.addCount = addCount;
    }

    public long getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(long updateCount) {
        this.updateCount = updateCount;
    }

    public long getDeleteCount() {
        return deleteCount;
    }

    public void setDeleteCount(long deleteCount) {
        this.deleteCount = deleteCount;
    }

    public long getFailCount() {
        return failCount;
    }

    public void setFailCount(long failCount) {
        this.failCount = failCount;
    }
}
