/*
 * Holds the parameters of a sync request and builds outbound export requests from them.
 * getExportResourceReq carries the lowercased scope name and the NE id list, while
 * getIncrementExportReq carries the start and end times. Both turn a SourceTypeEnum into a type
 * string through getSynType.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

import java.util.List;
import java.util.Locale;

public class SyncData {
    private ScopeTypeEnum scopeType;
    /**
     * The bounds are boxed Longs, so they may be null; they are handed to the incremental request
     * exactly as they are held.
     */
    private Long startTime;
    private Long endTime;
    private List<String> neIdList;
    /**
     * createTime, objectType and manual are only stored and returned here; neither builder reads
     * them.
     */
    private long createTime;
    private ObjectType objectType;
    private boolean manual;

    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }

    public void setScopeType(ScopeTypeEnum scopeType) {
        this.scopeType = scopeType;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public List<String> getNeIdList() {
        return neIdList;
    }

    public void setNeIdList(List<String> neIdList) {
        this.neIdList = neIdList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    /**
     * scopeType must be set before this is called, because a null scope throws
     * NullPointerException at toString. The English locale makes lowercasing independent of the
     * default locale, so ALL always becomes all.
     */
    public ExportResourceReq getExportResourceReq(SourceTypeEnum type) {
        ExportResourceReq exportResourceReq = new ExportResourceReq();
        exportResourceReq.setType(getSynType(type));
        exportResourceReq.setScope(this.scopeType.toString().toLowerCase(Locale.ENGLISH));
        exportResourceReq.setNeIdList(this.neIdList);
        return exportResourceReq;
    }

    /**
     * Sets only the type and the time bounds; the scope and the NE id list are not passed on.
     */
    public IncrementExportReq getIncrementExportReq(SourceTypeEnum type) {
        IncrementExportReq incrementExportReq = new IncrementExportReq();
        incrementExportReq.setType(getSynType(type));
        incrementExportReq.setStartTime(startTime);
        incrementExportReq.setEndTime(endTime);
        return incrementExportReq;
    }

    /**
     * Maps each source kind to its wire name, for example FUSION_SPHERE to fusion-sphere. The
     * default branch returns the initial empty string, and a null type throws NullPointerException
     * when the switch runs.
     */
    private String getSynType(SourceTypeEnum type) {
        String result = "";
        switch (type) {
            case NETWORK_ELEMENT:
                result = "network-element";
                break;
            case CARD:
                result = "card";
                break;
            case FUSION_SPHERE:
                result = "fusion-sphere";
                break;
            case VIRTUAL_HOST:
                result = "virtual-host";
                break;
            case PHYSICAL_HOST:
                result = "physical-host";
                break;
            default:
                break;
        }
        return result;
    }
}
