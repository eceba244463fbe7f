/*
 * Closes an increment-scope NE sync without deleting anything: endDeal runs, the new-object
 * WebSocket message goes out, and the method always returns 0.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.scopeimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEScopeAbstract;
import com.huawei.trustcenter.trustattestationservice.utils.WebSocketUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NEIncrementScopeImpl extends NEScopeAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NEIncrementScopeImpl.class);

    private final ScopeTypeEnum scopeType = ScopeTypeEnum.INCREMENT;
    @Override
    public int dealData(SyncDto dataInfo) {
        // Unlike the full scope, rows older than the sync time are not purged here, so existing
        // objects stay in place.
        endDeal(dataInfo);
        WebSocketUtil.sendToWebSocket("HiSec.trustCenter.sendNewObjectInfo","sendNewObjectInfo");
        return 0;
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }
}
