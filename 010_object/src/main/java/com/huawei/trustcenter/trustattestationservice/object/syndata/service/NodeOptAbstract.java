/*
 * Base for operations that apply batches of node (board) records, such as sync or delete.
 * Subclasses implement operateData and getOperateType. The shared addAndUpdateBoardInfo step looks
 * up each node's parent object by network-element ID, turns every eligible node into a BoardInfo,
 * and writes them all in one batch insert. Nodes whose parent object is missing or whose node ID
 * is empty are logged and left out, and a database error in the batch write is logged instead of
 * thrown, so callers cannot tell from this method whether the write happened.
 */
package com.huawei.trustcenter.trustattestationservice.object.syndata.service;

import com.huawei.trustcenter.trustattestationservice.mq.dto.data.NodeData;
import com.huawei.trustcenter.trustattestationservice.mq.dto.data.OptTypeEnum;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.HistoryReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ReportInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 节点数据操作类（同步、删除）
 */
public abstract class NodeOptAbstract {
    private static final Logger LOGGER = LoggerFactory.getLogger(NodeOptAbstract.class);

    @Autowired
    protected ObjectInfoDao objectInfoDao;

    @Autowired
    protected BoardInfoDao boardInfoDao;

    @Autowired
    protected ReportInfoDao reportInfoDao;

    @Autowired
    protected HistoryReportInfoDao historyReportInfoDao;

    @Autowired
    protected PcrNameInterface pcrNameInterface;

    public abstract int operateData(List<NodeData> dataInfo, ObjectType objectType);

    public abstract OptTypeEnum getOperateType();

    /**
     * 更新节点数据
     *
     * @param dataInfo       节点数据
     * @param pcrComInfoList pcr软件信息
     */
    protected void addAndUpdateBoardInfo(List<NodeData> dataInfo, List<PcrComInfo> pcrComInfoList) {
        // Nodes are collected first so that only a single batch insert is issued for the whole
        // input.
        List<BoardInfo> boardInfoList = new ArrayList<>();
        for (NodeData nodeData : dataInfo) {
            ObjectInfo objectInfo = objectInfoDao.findObjectByNeId(nodeData.getNeId());
            // A node can only be stored under an existing object, so the parent ObjectInfo must
            // already be synced.
            if (objectInfo == null) {
                LOGGER.error("object not exist, node:{}, neId:{}", nodeData.getNodeId(), nodeData.getNeId());
                continue;
            }
            if (StringUtils.isEmpty(nodeData.getNodeId())) {
                LOGGER.info("[nodeId] from NMS is empty, skip node. neId: {}.", nodeData.getNeId());
                continue;
            }
            BoardInfo boardInfo = nodeDataToBoardInfo(nodeData, objectInfo, pcrComInfoList);
            boardInfoList.add(boardInfo);
        }
        try {
            // The logged IDs come from the full input, so they include nodes skipped above.
            LOGGER.info("add or modify nodId:{}", getBoardId(dataInfo));
            boardInfoDao.insertAllBoardInfo(boardInfoList);
        } catch (DataAccessException e) {
            // The exception is swallowed, and the remaining work of the caller goes on as if the
            // insert succeeded.
            LOGGER.error("add or modify error:{}", e);
        }
    }

    /**
     * 从节点信息获取boardId集合
     *
     * @param dataInfo 节点信息
     * @return boardId集合
     */
    protected List<String> getBoardId(List<NodeData> dataInfo) {
        // A null or empty list gives a new empty list, so logging the IDs of an empty batch does
        // not fail.
        if (CollectionUtils.isEmpty(dataInfo)) {
            return new ArrayList<>();
        }
        return dataInfo.stream().map(NodeData::getNodeId).collect(Collectors.toList());
    }

    /**
     * NodeData转BoardInfo类
     *
     * @param nodeData       节点数据
     * @param objectInfo     对象信息
     * @param pcrComInfoList pcr软件信息
     * @return BoardInfo对象信息
     */
    public BoardInfo nodeDataToBoardInfo(NodeData nodeData, ObjectInfo objectInfo, List<PcrComInfo> pcrComInfoList) {
        BoardInfo boardInfo = new BoardInfo();
        // Each call produces a new random primary key, so converting the same node twice gives two
        // distinct BoardInfo ids.
        String uuid = UUID.randomUUID().toString();
        boardInfo.setId(uuid);
        boardInfo.setBoardId(nodeData.getNodeId());
        boardInfo.setCreateTime(nodeData.getCreateTime());
        boardInfo.setAttestationEnable(true);
        boardInfo.setPcrBanks(nodeData.getTpmHashAlgorithmId());
        // New boards start in the OTHERABNORMAL state for both authentication and trust, with the
        // baseline error set to "unknown".
        boardInfo.setAuthenticationStatus(TrustType.OTHERABNORMAL);
        boardInfo.setBoardTrustStatus(TrustType.OTHERABNORMAL);
        boardInfo.setBoardName(nodeData.getNodeName());
        boardInfo.setSlotNumber(nodeData.getNodeLocation());
        boardInfo.setNodeType(nodeData.getNodeType());
        boardInfo.setBiosVersion(nodeData.getBiosVersion());
        boardInfo.setBiosVendor(nodeData.getBiosVendor());
        boardInfo.setNodeVendor(nodeData.getNodeVendor());
        boardInfo.setObjectInfo(objectInfo);
        boardInfo.setUpdateBaselineError("unknown");
        // The PCR name is resolved from the parent object's patch and module versions, not from
        // the node's own data.
        boardInfo.setPcrComName(pcrNameInterface.getPcrNameByObjectType(objectInfo, pcrComInfoList));
        // A missing or empty TPM name is stored as "0".
        boardInfo.setTpmName(StringUtils.isEmpty(nodeData.getTpmName()) ? "0" : nodeData.getTpmName());
        return boardInfo;
    }

}
