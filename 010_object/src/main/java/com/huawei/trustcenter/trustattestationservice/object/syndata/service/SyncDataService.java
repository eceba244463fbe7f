/*
 * Routes each sync message to the handler bean whose getSourceType matches the message's source
 * type. The constructor takes every SyncSourceAbstract bean and builds the lookup map once, and
 * dealData only looks up the handler and delegates to it.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SourceTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyncDataService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncDataService.class);
    private Map<SourceTypeEnum, SyncSourceAbstract> sourceAbstractMap;

    public SyncDataService(@Autowired List<SyncSourceAbstract> interfaces) {
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two handlers with
        // the same source type stop this bean from being created.
        this.sourceAbstractMap = interfaces.stream()
                .collect(Collectors.toMap(SyncSourceAbstract::getSourceType, sourceAbstract -> sourceAbstract));
        LOGGER.info("SyncDataService is : {}", sourceAbstractMap.size());
    }

    public void dealData(SyncDto syncDto) {
        sourceAbstractMap.get(syncDto.getSourceType()).dealData(syncDto);
    }
}
