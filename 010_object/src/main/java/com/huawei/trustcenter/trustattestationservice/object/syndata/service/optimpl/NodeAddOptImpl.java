/*
 * Handles an ADD batch of nodes by fetching the PcrComInfo list for the object type and passing
 * it, with the batch, to addAndUpdateBoardInfo from NodeOptAbstract. It shares that path with the
 * modify handler, differs only in operation type and log text, and always returns 0.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.optimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NodeData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeOptAbstract;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class NodeAddOptImpl extends NodeOptAbstract {

    private static final Logger LOGGER = LoggerFactory.getLogger(NodeAddOptImpl.class);
    private final OptTypeEnum optType = OptTypeEnum.ADD;

    @Override
    public int operateData(List<NodeData> dataInfo, ObjectType objectType) {
        LOGGER.info("add node");
        // Fetched once for the whole batch, because the call takes only objectType.
        List<PcrComInfo> pcrComInfos = pcrNameInterface.findPcrComInfoList(objectType);
        addAndUpdateBoardInfo(dataInfo, pcrComInfos);
        return 0;
    }

    @Override
    public OptTypeEnum getOperateType() {
        return this.optType;
    }
}
