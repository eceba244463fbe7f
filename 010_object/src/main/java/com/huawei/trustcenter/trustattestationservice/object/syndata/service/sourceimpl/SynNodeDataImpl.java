/*
 * Handles CARD sync messages by selecting the NodeSignAbstract bean whose sign type equals the
 * message's and calling its dealData. With the shown beans, RUNNING goes to per-operation
 * processing and ALL_FINISH to per-scope processing. The map is built once from the injected
 * beans, and the logged size tells how many sign types were found.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.sourceimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SourceTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeSignAbstract;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.SyncSourceAbstract;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynNodeDataImpl extends SyncSourceAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynNodeDataImpl.class);

    private Map<SignTypeEnum, NodeSignAbstract> nodeSignMap;

    private SourceTypeEnum sourceType = SourceTypeEnum.CARD;

    public SynNodeDataImpl(@Autowired List<NodeSignAbstract> interfaces) {
        // toMap throws IllegalStateException if two beans report the same sign type, which stops
        // construction.
        nodeSignMap = interfaces.stream().collect(Collectors.toMap(NodeSignAbstract::getSignType, index -> index));
        LOGGER.info("node sign size is : {}", nodeSignMap.size());
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public void dealData(SyncDto syncDto) {
        // No null check follows the lookup, so the message's sign type must be registered, and the
        // delegate's return value is ignored.
        nodeSignMap.get(syncDto.getSignType()).dealData(syncDto);
    }
}
