/*
 * Contract for a sync handler: getSourceType is the key SyncDataService routes by, and dealData
 * processes a message of that type.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SourceTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;

public abstract class SyncSourceAbstract {

    public abstract SourceTypeEnum getSourceType();

    public abstract void dealData(SyncDto syncDto);
}
