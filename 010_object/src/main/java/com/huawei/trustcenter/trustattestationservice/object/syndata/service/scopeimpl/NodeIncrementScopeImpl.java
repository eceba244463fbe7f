/*
 * Closes an increment-scope node sync by calling endDeal only; no rows are purged, and 0 is always
 * returned.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.scopeimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeScopeAbstract;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NodeIncrementScopeImpl extends NodeScopeAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeIncrementScopeImpl.class);
    private final ScopeTypeEnum scopeType = ScopeTypeEnum.INCREMENT;
    @Override
    public int dealData(SyncDto dataInfo) {
        // Unlike the full node scope, boards older than the sync time are kept, so this call is
        // all the work there is.
        endDeal(dataInfo);
        return 0;
    }

    @Override
    public ScopeTypeEnum getScopeType() {
        return scopeType;
    }
}
