/*
 * Handles node RUNNING sync messages by grouping the message's JSON entries by operation.
 * getNodeData parses the entries into NodeData and keeps those whose operation matches one
 * OptTypeEnum value. dealData repeats this for every value and passes each non-empty group, plus
 * the object type, to the NodeOptAbstract bean for that operation.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.signimpl;

import com.google.gson.Gson;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NodeData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SignTypeEnum;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.SyncDto;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeOptAbstract;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeSignAbstract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NodeRunningSignImpl extends NodeSignAbstract {
    private final SignTypeEnum signType = SignTypeEnum.RUNNING;

    private Map<OptTypeEnum, NodeOptAbstract> nodeOptMap;

    public NodeRunningSignImpl(@Autowired List<NodeOptAbstract> interfaces) {
        // Construction fails with IllegalStateException if two handlers share an operation type.
        nodeOptMap = interfaces.stream().collect(Collectors.toMap(NodeOptAbstract::getOperateType, index -> index));
    }

    @Override
    public SignTypeEnum getSignType() {
        return signType;
    }

    @Override
    public int dealData(SyncDto syncDto) {
        // Iteration follows enum declaration order, so the handling order depends on operation
        // type rather than entry position.
        for (OptTypeEnum optTypeEnum :  OptTypeEnum.values()) {
            List<NodeData> list = getNodeData(syncDto, optTypeEnum);
            if (!list.isEmpty()) {
                // Any operation type present in the data must have a handler here, because the
                // lookup result is used unchecked.
                nodeOptMap.get(optTypeEnum).operateData(list, syncDto.getObjectType());
            }
        }
        return 0;
    }

    private List<NodeData> getNodeData(SyncDto syncDto, OptTypeEnum optTypeEnum) {
        Gson gson = new Gson();
        List<NodeData> nodeData = new ArrayList<>();
        for (String temp : syncDto.getDataInfoList()) {
            // Parsing repeats for each enum value, so for example 5 entries against 3 constants
            // would give 15 parses.
            NodeData data = gson.fromJson(temp, NodeData.class);
            if (optTypeEnum.name().equalsIgnoreCase(data.getOperation())) {
                nodeData.add(data);
            }
        }
        return nodeData;
    }
}
