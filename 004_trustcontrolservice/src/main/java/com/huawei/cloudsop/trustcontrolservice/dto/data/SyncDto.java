package com.huawei.cloudsop.trustcontrolservice.dto.data;

import java.util.List;

/**
 * One message of a data sync to trustattestationservice: a RUNNING batch of records, or the
 * ALL_FINISH mark with the number of records read. trustattestationservice reads the same keys.
 */
public class SyncDto {
    private SourceTypeEnum sourceType;

    private SignTypeEnum signType;

    private ScopeTypeEnum scope;

    private long createTime;

    private ObjectType objectType;

    private boolean manual;

    /**
     * Each element is the JSON of one checked record.
     */
    private List<String> dataInfoList;

    private long size;

    public void setSourceType(SourceTypeEnum sourceType) {
        this.sourceType = sourceType;
    }

    public void setSignType(SignTypeEnum signType) {
        this.signType = signType;
    }

    public void setScope(ScopeTypeEnum scope) {
        this.scope = scope;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setDataInfoList(List<String> dataInfoList) {
        this.dataInfoList = dataInfoList;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
