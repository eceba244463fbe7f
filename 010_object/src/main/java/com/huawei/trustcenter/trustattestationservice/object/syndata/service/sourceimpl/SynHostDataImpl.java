/*
 * Dispatches PHYSICAL_HOST sync messages by sign type to the NodeSignAbstract beans, which it
 * shares with the CARD source. Those beans are keyed once in the constructor, and each dealData
 * call is a single lookup and delegation.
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynHostDataImpl extends SyncSourceAbstract {

    private Map<SignTypeEnum, NodeSignAbstract> hostSignMap;

    private SourceTypeEnum sourceType = SourceTypeEnum.PHYSICAL_HOST;

    public SynHostDataImpl(@Autowired List<NodeSignAbstract> interfaces) {
        // Two beans declaring the same sign type make toMap throw IllegalStateException.
        hostSignMap = interfaces.stream().collect(Collectors.toMap(NodeSignAbstract::getSignType, index -> index));
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public void dealData(SyncDto syncDto) {
        // The lookup result is called directly, so incoming messages must carry a sign type that
        // has a registered bean.
        hostSignMap.get(syncDto.getSignType()).dealData(syncDto);
    }
}
