/*
 * Serves sync messages whose source type is FUSION_SPHERE by forwarding them to the NESignAbstract
 * bean that matches the message's sign type. The constructor collects all such beans into a map
 * keyed by sign type, and dealData does one lookup and delegates. SynNEDataImpl is built from the
 * same bean set.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.sourceimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SourceTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NESignAbstract;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.SyncSourceAbstract;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SynFSDataImpl extends SyncSourceAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynNEDataImpl.class);

    private Map<SignTypeEnum, NESignAbstract> fsSignMap;

    private SourceTypeEnum sourceType = SourceTypeEnum.FUSION_SPHERE;

    public SynFSDataImpl(@Autowired List<NESignAbstract> interfaces) {
        // toMap rejects two beans with the same sign type by throwing IllegalStateException.
        fsSignMap = interfaces.stream().collect(Collectors.toMap(NESignAbstract::getSignType, index -> index));
        LOGGER.info("ne sign size is : {}", fsSignMap.size());
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public void dealData(SyncDto syncDto) {
        // The lookup is not guarded, so every sign type that arrives needs a registered bean, and
        // the int result of the delegate is discarded.
        fsSignMap.get(syncDto.getSignType()).dealData(syncDto);
    }
}
