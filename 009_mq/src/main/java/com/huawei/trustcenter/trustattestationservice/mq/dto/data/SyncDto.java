package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import lombok.Getter;

import java.util.List;

/**
 * One message of a data sync from trustcontrolservice: a RUNNING batch of records, or the
 * ALL_FINISH mark with the number of records read.
 */
@Getter
public class SyncDto {
    private SourceTypeEnum sourceType;

    private SignTypeEnum signType;

    private ScopeTypeEnum scope;

    private long createTime;

    private ObjectType objectType;

    private boolean manual;

    /**
     * Each element is the JSON of one NetElementData or NodeData.
     */
    private List<String> dataInfoList;

    private long size;
}
