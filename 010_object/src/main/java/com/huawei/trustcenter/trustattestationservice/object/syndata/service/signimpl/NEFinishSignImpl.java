/*
 * Handles ALL_FINISH sync messages for network elements by passing each message to the scope
 * handler registered for its scope. Spring supplies every NEScopeAbstract bean, and the
 * constructor indexes them by scope type once, so dealData needs only one map lookup per message.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.signimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.ScopeTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEScopeAbstract;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NESignAbstract;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NEFinishSignImpl extends NESignAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NEFinishSignImpl.class);

    private final SignTypeEnum signType = SignTypeEnum.ALL_FINISH;

    private Map<ScopeTypeEnum, NEScopeAbstract> neScopeMap;

    public NEFinishSignImpl(@Autowired List<NEScopeAbstract> interfaces) {
        // Collectors.toMap throws IllegalStateException if two beans report the same scope type,
        // so construction fails on duplicates.
        neScopeMap = interfaces.stream().collect(Collectors.toMap(NEScopeAbstract::getScopeType, index -> index));
        LOGGER.info("ne finish size is : {}", neScopeMap.size());
    }

    @Override
    public int dealData(SyncDto syncDto) {
        NEScopeAbstract neScopeAbstract = neScopeMap.get(syncDto.getScope());
        // A scope with no registered handler is skipped without notice, and the method still
        // returns 0.
        if (neScopeAbstract != null) {
            neScopeAbstract.dealData(syncDto);
        }
        return 0;
    }

    @Override
    public SignTypeEnum getSignType() {
        return signType;
    }
}
