/*
 * Splits a network element RUNNING sync message into groups by operation type and hands each
 * non-empty group, with the message's object type, to the NEOptAbstract bean registered for that
 * type. The constructor indexes those beans once, and dealData then asks getNetElement for the
 * entries of each OptTypeEnum value in turn.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.signimpl;

import com.google.gson.Gson;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NetElementData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NEOptAbstract;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NESignAbstract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NERunningSignImpl extends NESignAbstract {
    private final SignTypeEnum signType = SignTypeEnum.RUNNING;

    private Map<OptTypeEnum, NEOptAbstract> neOptMap;

    public NERunningSignImpl(@Autowired List<NEOptAbstract> interfaces) {
        // Two beans with the same operation type make toMap throw IllegalStateException during
        // construction.
        neOptMap = interfaces.stream().collect(Collectors.toMap(NEOptAbstract::getOperateType, index -> index));
    }

    @Override
    public int dealData(SyncDto syncDto) {
        // Groups go out in enum declaration order, so entries of an earlier declared type are
        // handled first, whatever their position in the message.
        for (OptTypeEnum optTypeEnum : OptTypeEnum.values()) {
            List<NetElementData> list = getNetElement(syncDto, optTypeEnum);
            if (!list.isEmpty()) {
                // The lookup result is used without a null check, so each operation type present
                // in the data needs a registered handler.
                neOptMap.get(optTypeEnum).operateData(list, syncDto.getObjectType());
            }
        }
        return 0;
    }

    private List<NetElementData> getNetElement(SyncDto syncDto, OptTypeEnum optTypeEnum) {
        Gson gson = new Gson();
        List<NetElementData> list = new ArrayList<>();
        // Each entry is parsed again for every enum value, so M entries and N constants cost N×M
        // parses.
        for (String temp : syncDto.getDataInfoList()) {
            NetElementData data = gson.fromJson(temp, NetElementData.class);
            // Case is ignored, and a null or unmatched operation selects nothing, so that entry is
            // never dispatched.
            if (optTypeEnum.name().equalsIgnoreCase(data.getOperation())) {
                list.add(data);
            }
        }
        return list;
    }

    @Override
    public SignTypeEnum getSignType() {
        return signType;
    }
}
