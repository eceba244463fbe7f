/*
 * Forwards NETWORK_ELEMENT sync messages to the NESignAbstract bean chosen by the message's sign
 * type, such as RUNNING or ALL_FINISH in the shown implementations. All such beans are injected
 * into the constructor and indexed once by sign type. dealData is one lookup followed by
 * delegation, and the delegate's result code is not kept.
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
public class SynNEDataImpl extends SyncSourceAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(SynNEDataImpl.class);

    private Map<SignTypeEnum, NESignAbstract> neSignMap;

    private SourceTypeEnum sourceType = SourceTypeEnum.NETWORK_ELEMENT;

    public SynNEDataImpl(@Autowired List<NESignAbstract> interfaces) {
        // Duplicate sign types among the beans raise IllegalStateException from toMap at
        // construction.
        neSignMap = interfaces.stream().collect(Collectors.toMap(NESignAbstract::getSignType, index -> index));
        LOGGER.info("ne sign size is : {}", neSignMap.size());
    }

    @Override
    public SourceTypeEnum getSourceType() {
        return sourceType;
    }

    @Override
    public void dealData(SyncDto syncDto) {
        // The map result is used without a null check, so only registered sign types can be
        // served.
        neSignMap.get(syncDto.getSignType()).dealData(syncDto);
    }
}
