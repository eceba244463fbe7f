/*
 * Handles a DELETE batch of nodes by removing, for each node id, its board row and the report and
 * history report rows for the device found on that board. Each node runs in its own try block, so
 * a DataAccessException on one is logged and the rest continue. The method returns 0 regardless.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service.optimpl;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NodeData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.syndata.service.NodeOptAbstract;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.stereotype.Service;

@Service
public class NodeDeleteOptImpl extends NodeOptAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeDeleteOptImpl.class);
    private final OptTypeEnum optType = OptTypeEnum.DELETE;

    @Override
    public int operateData(List<NodeData> dataInfo, ObjectType objectType) {
        LOGGER.info("delete node:{}", getBoardId(dataInfo));
        for (NodeData nodeData : dataInfo) {
            try {
                deleteNodeAssociateData(nodeData.getNodeId());
            } catch (DataAccessException e) {
                LOGGER.error("delete error, node-id:{}, error:{}", nodeData.getNodeId(), e);
            }
        }
        return 0;
    }

    @Override
    public OptTypeEnum getOperateType() {
        return this.optType;
    }

    private int deleteNodeAssociateData(String boardId) {
        // The device id is read before the board row is deleted and is wrapped in a one-element
        // list, because the report DAOs take a list of device ids; the result of the board delete
        // is returned.
        String deviceId = boardInfoDao.findIdByBoardId(boardId);
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        historyReportInfoDao.deleteByDeviceIds(deviceIds);
        reportInfoDao.deleteByDeviceIds(deviceIds);
        return boardInfoDao.deleteByBoardId(boardId);
    }
}
