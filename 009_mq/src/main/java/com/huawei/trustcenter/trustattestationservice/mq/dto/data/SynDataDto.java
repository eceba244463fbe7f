/*
 * Describes the scope of a data sync. Each argument constructor sets scopeType and only the fields
 * that scope uses, leaving the others null or false. For example, new SynDataDto(t) yields ALL
 * with a null startTime, endTime and neIdList and manual false.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import java.util.List;

/**
 * 网元数据同步请求，字段名与trustcontrolservice的SyncData一致
 */
public class SynDataDto {
    private ScopeTypeEnum scopeType;

    private Long startTime;

    private Long endTime;

    private List<String> neIdList;

    private long createTime;

    private boolean manual;

    /**
     * The no-argument form leaves scopeType null until setScopeType is called.
     */
    public SynDataDto() {
    }

    /**
     * 全量同步
     */
    public SynDataDto(long createTime) {
        // A full sync needs only the creation time, so every other field keeps its default.
        this.scopeType = ScopeTypeEnum.ALL;
        this.createTime = createTime;
    }

    /**
     * 增量同步
     */
    public SynDataDto(long createTime, Long startTime, Long endTime) {
        // An incremental sync leaves neIdList null and manual false.
        this.scopeType = ScopeTypeEnum.INCREMENT;
        this.createTime = createTime;
        // The bounds are boxed, so null values are accepted and stored as they are.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * 指定网元同步
     */
    public SynDataDto(long createTime, List<String> neIdList, boolean manual) {
        // The SPECIFIC scope leaves startTime and endTime null.
        this.scopeType = ScopeTypeEnum.SPECIFIC;
        this.createTime = createTime;
        this.neIdList = neIdList;
        // manual is set only by this constructor; the other constructors leave it false.
        this.manual = manual;
    }

    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }

    /**
     * Changing scopeType after construction does not clear the fields of the former scope.
     */
    public void setScopeType(ScopeTypeEnum scopeType) {
        this.scopeType = scopeType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public List<String> getNeIdList() {
        return neIdList;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
