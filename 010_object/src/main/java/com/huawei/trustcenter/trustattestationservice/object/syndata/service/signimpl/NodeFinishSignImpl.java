/*
 * Routes ALL_FINISH sync messages on the node side to the NodeScopeAbstract bean registered for
 * the message's scope. Every such bean arrives through the constructor and is keyed by its scope
 * type once, so dealData needs one map lookup per message, and the logged count shows how many
 * scopes were registered.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.signimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeScopeAbstract;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeSignAbstract;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NodeFinishSignImpl extends NodeSignAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeFinishSignImpl.class);

    private final SignTypeEnum signType = SignTypeEnum.ALL_FINISH;

    private Map<ScopeTypeEnum, NodeScopeAbstract> nodeScopeMap;

    public NodeFinishSignImpl(@Autowired List<NodeScopeAbstract> interfaces) {
        // Duplicate scope types among the beans make toMap throw IllegalStateException, which
        // stops construction.
        nodeScopeMap = interfaces.stream().collect(Collectors.toMap(NodeScopeAbstract::getScopeType, index -> index));
        LOGGER.info("node finish size is : {}", nodeScopeMap.size());
    }

    @Override
    public int dealData(SyncDto syncDto) {
        NodeScopeAbstract nodeScopeAbstract = nodeScopeMap.get(syncDto.getScope());
        // Messages for unregistered scopes are skipped, and the return value is 0 either way.
        if (nodeScopeAbstract != null) {
            nodeScopeAbstract.dealData(syncDto);
        }
        return 0;
    }

    @Override
    public SignTypeEnum getSignType() {
        return signType;
    }
}
