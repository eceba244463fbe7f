/*
 * Serves snapshot (baseline) PCR values for boards and the objects that own them. It lists values,
 * objects and nodes, starts new baseline captures, and edits a stored value with a reason. Every
 * public method first requires the configured NMS type to be MAE_CN. Every method that resolves a
 * board or object then checks that the object's native id is among the assets Redis holds for the
 * user. Capture requests are not run here. They are grouped into AttestMqDto entries with
 * VerifyEnum.BASELINE, serialised to JSON, and published as one message on the attestation-assign
 * topic.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.trustattestationservice.model.NodeIdDto;
import com.huawei.cloudsop.trustattestationservice.model.ObjectIdDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotObjectDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateSnapshotValueDto;
import com.huawei.trustcenter.trustattestationservice.mq.constant.Topics;
import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.mq.rhm.RhMessageSender;
import com.huawei.trustcenter.trustattestationservice.object.asynchronous.task.CommonTask;
import com.huawei.trustcenter.trustattestationservice.object.dao.BoardInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.object.dao.PcrBaselineDao;
import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.BasicResponse;
import com.huawei.trustcenter.trustattestationservice.object.dto.SnapshotDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.SnapshotNodeRes;
import com.huawei.trustcenter.trustattestationservice.object.dto.SnapshotObjectRes;
import com.huawei.trustcenter.trustattestationservice.object.dto.UpdateShotResponse;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.PcrBaseline;
import com.huawei.trustcenter.trustattestationservice.object.redis.UserAssetRedisImpl;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComDetailDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.dao.PcrComInfoDao;
import com.huawei.trustcenter.trustattestationservice.pcrcom.model.PcrComDetail;
import com.huawei.trustcenter.trustattestationservice.utils.ConfigureService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.NmsEnum;
import com.huawei.trustcenter.trustattestationservice.utils.constant.PcrSourceType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.VerifyEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SnapshotService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SnapshotService.class);

    @Autowired
    private PcrBaselineDao pcrBaselineDao;

    @Autowired
    private ObjectInfoDao objectInfoDao;

    @Autowired
    private BoardInfoDao boardInfoDao;

    @Autowired
    private PcrComInfoDao pcrComInfoDao;

    @Autowired
    private PcrComDetailDao pcrComDetailDao;

    @Autowired
    private UserAssetRedisImpl userAssetRedis;

    @Autowired
    private ConfigureService configureService;

    /**
     * 根据节点id查询与其对应的快照基线
     *
     * @param deviceId 节点id
     * @param userName 用户
     * @return List<SnapshotDto>
     * @throws ServiceException 错误
     */
    public List<SnapshotDto> searchSnapshot(String deviceId, String userName) throws ServiceException {
        LOGGER.info("search snapshot:{}", deviceId);
        // Rejects the request with "request.incorrect" before any lookup when the NMS type is
        // wrong.
        checkNms();
        BoardInfo boardInfo = boardInfoDao.findById(deviceId);
        checkBoardInfo(boardInfo, userName);
        // Only PCR indexes whose source is SNAPSHOT in the board's computation unit are shown.
        // Other baseline rows for the board are left out.
        List<Integer> pcrIndexList = getSnapshotPcrIndex(boardInfo.getPcrComName());
        // The map is keyed by PCR index, so getSnapshotList can join it against the index list.
        Map<Integer, PcrBaseline> pcrBaselineList = pcrBaselineDao.findPcrBaseline(deviceId);
        List<SnapshotDto> snapshotDtoList = getSnapshotList(pcrIndexList, pcrBaselineList);
        LOGGER.info("search snapshot, size :{}", snapshotDtoList.size());
        return snapshotDtoList;
    }

    /**
     * 查询object
     *
     * @param snapshotObjectDto 查询条件
     * @param userName 用户
     * @return BasicResponse<List<SnapshotObjectRes>>
     * @throws ServiceException 错误
     */
    public BasicResponse<List<SnapshotObjectRes>> searchSnapshotObjects(SnapshotObjectDto snapshotObjectDto,
                                                                        String userName)
            throws ServiceException {
        LOGGER.info("search snapshot objects:{}", snapshotObjectDto.getObjectId());
        checkNms();
        List<ObjectInfo> searchObject = objectInfoDao.searchObject(snapshotObjectDto, userName);
        List<SnapshotObjectRes> list = new ArrayList<>();
        for (ObjectInfo objectInfo : searchObject) {
            list.add(new SnapshotObjectRes(objectInfo));
        }
        // An empty page is reported as "data.not.exist" rather than returned as an empty list.
        if (list.isEmpty()) {
            throw new ServiceException("data.not.exist");
        }
        // totalNum comes from a separate count query with the same filter and user. successNum is
        // only the size of this page.
        int count = objectInfoDao.count(snapshotObjectDto, userName);
        BasicResponse<List<SnapshotObjectRes>> basicResponse = new BasicResponse<>();
        basicResponse.setData(list);
        basicResponse.setTotalNum(count);
        basicResponse.setSuccessNum(list.size());
        return basicResponse;
    }

    /**
     * 查询object下的节点信息
     *
     * @param objectInfoId object的id
     * @param userName 用户
     * @return List<SnapshotNodeRes>
     * @throws ServiceException 错误
     */
    public List<SnapshotNodeRes> searchSnapshotNodes(long objectInfoId, String userName) throws ServiceException {
        LOGGER.info("search snapshot nodes:{}", objectInfoId);
        checkNms();
        ObjectInfo objectInfo = objectInfoDao.findById(objectInfoId);
        checkObjectInfo(objectInfo, userName);
        // Restricts the nodes to boards whose computation unit has snapshot-sourced PCRs.
        List<String> pcrComList = pcrComInfoDao.getPcrNamesWithPcrSource(PcrSourceType.SNAPSHOT);
        List<BoardInfo> boardInfoList = boardInfoDao.findByObjectInfoIdAndPcrComName(objectInfoId, pcrComList);
        List<SnapshotNodeRes> list = new ArrayList<>();
        for (BoardInfo boardInfo : boardInfoList) {
            list.add(new SnapshotNodeRes(boardInfo));
        }
        LOGGER.info("search snapshot nodes size:{}", list.size());
        return list;
    }

    /**
     * 创建object级的快照集合
     *
     * @param objectIdDto 快照对象的id组
     * @param userName 用户
     * @throws ServiceException 错误
     */
    public void createObjectSnapshots(ObjectIdDto objectIdDto, String userName) throws ServiceException {
        LOGGER.info("create object snapshot: {}", objectIdDto.getIds());
        checkNms();
        List<AttestMqDto> attestMqDtoList = new ArrayList<>();
        // Fetched once and reused for every object id in the request.
        List<String> pcrComList = pcrComInfoDao.getPcrNamesWithPcrSource(PcrSourceType.SNAPSHOT);
        for (String id : objectIdDto.getIds()) {
            ObjectInfo objectInfo = objectInfoDao.findByObjectId(id);
            // Every id is validated before any message goes out. One unknown or foreign id throws,
            // and nothing is sent for the other ids.
            checkObjectInfo(objectInfo, userName);
            List<BoardInfo> boardInfoList = boardInfoDao.findByObjectInfoIdAndPcrComName(objectInfo.getId(),
                    pcrComList);
            List<NodeInfo> nodeInfoList = new ArrayList<>();
            for (BoardInfo boardInfo : boardInfoList) {
                nodeInfoList.add(boardInfo.resolverToNodeInfo());
            }
            // Objects with no snapshot-capable boards are skipped with a warning instead of
            // failing the request.
            if (nodeInfoList.isEmpty()) {
                LOGGER.warn("node is empty:{}", objectInfo.getObjectName());
                continue;
            }
            attestMqDtoList.add(new AttestMqDto(objectInfo.getObjectId(), VerifyEnum.BASELINE, nodeInfoList));
        }
        // All objects in the request travel in a single message.
        sendMessage(attestMqDtoList);
        LOGGER.info("create object snapshot size {}", attestMqDtoList.size());
    }

    /**
     * 创建节点级的快照集合
     *
     * @param nodeIdDto 节点id
     * @param userName 用户
     * @throws ServiceException 错误
     */
    public void createNodeSnapshots(NodeIdDto nodeIdDto, String userName) throws ServiceException {
        LOGGER.info("create node snapshot: {}", nodeIdDto.getIds());
        checkNms();
        // Keyed by the object's internal id, so nodes of the same object merge into one request.
        // There is no PCR-source filter here; each named board is included.
        Map<Long, AttestMqDto> attestMqDtoMap = new HashMap<>();
        for (String nodeId : nodeIdDto.getIds()) {
            BoardInfo boardInfo = boardInfoDao.findBoardInfoByBoardId(nodeId);
            checkBoardInfo(boardInfo, userName);
            ObjectInfo objectInfo = boardInfo.getObjectInfo();
            // Example: boards A and B on object 7 and board C on object 9 give two entries, {7:
            // [A, B]} and {9: [C]}.
            if (attestMqDtoMap.containsKey(objectInfo.getId())) {
                AttestMqDto attestMqDto = attestMqDtoMap.get(objectInfo.getId());
                List<NodeInfo> nodeInfoList = attestMqDto.getNodeList();
                // The node is appended to the list returned by getNodeList. Grouping works only if
                // that list is the one held by the dto.
                nodeInfoList.add(boardInfo.resolverToNodeInfo());
            } else {
                List<NodeInfo> nodeInfoList = new ArrayList<>();
                nodeInfoList.add(boardInfo.resolverToNodeInfo());
                AttestMqDto attestMqDto = new AttestMqDto(objectInfo.getObjectId(), VerifyEnum.BASELINE, nodeInfoList);
                attestMqDtoMap.put(objectInfo.getId(), attestMqDto);
            }
        }
        sendMessage(attestMqDtoMap.values());
        LOGGER.info("create node snapshot size {}", attestMqDtoMap.size());
    }

    /**
     * 根据id更新快照值
     *
     * @param updateSnapshotValueDto 修改值
     * @param userName 用户
     * @return UpdateShotResponse
     * @throws ServiceException 错误
     */
    public UpdateShotResponse updateSnapshotValue(UpdateSnapshotValueDto updateSnapshotValueDto, String userName)
            throws ServiceException {
        LOGGER.info("update snapshot: {}", updateSnapshotValueDto.getId());
        checkNms();
        // getById's result is cast to PcrBaseline. A missing row is reported as "data.not.exist".
        PcrBaseline pcrBaseline = (PcrBaseline) pcrBaselineDao.getById(updateSnapshotValueDto.getId());
        if (pcrBaseline == null) {
            throw new ServiceException("data.not.exist");
        }
        // Ownership is checked through the board that owns the baseline. A row on another user's
        // board therefore looks the same as a missing one.
        BoardInfo boardInfo = boardInfoDao.findById(pcrBaseline.getNodeInfoId());
        checkBoardInfo(boardInfo, userName);
        // The reason comes from the request. The changed entity is persisted on the next line and
        // echoed back with its board id.
        pcrBaseline.updateSnapshot(updateSnapshotValueDto.getReason());
        pcrBaselineDao.update(pcrBaseline);
        return new UpdateShotResponse(pcrBaseline, boardInfo.getBoardId());
    }

    // 验证BoardInfo是否存在,或者与用户无绑定关系
    private BoardInfo checkBoardInfo(BoardInfo boardInfo, String userName) throws ServiceException {
        // A missing board and a board outside the user's assets both give "data.not.exist", so
        // callers cannot tell the two cases apart.
        if (boardInfo == null) {
            throw new ServiceException("data.not.exist");
        }
        checkObjectInfo(boardInfo.getObjectInfo(), userName);
        return boardInfo;
    }

    private void checkObjectInfo(ObjectInfo objectInfo, String userName) throws ServiceException {
        if (objectInfo == null) {
            throw new ServiceException("data.not.exist");
        }
        // The user's asset set is read from Redis on every call and matched against the object's
        // native id, not its internal id.
        if (!userAssetRedis.getValueKey(userName).contains(objectInfo.getNativeId())) {
            throw new ServiceException("data.not.exist");
        }
    }

    // 根据计算单元名称获得pcr值索引
    private List<Integer> getSnapshotPcrIndex(String pcrComName) {
        List<PcrComDetail> pcrComDetailList = pcrComDetailDao.getPcrComDetailByName(pcrComName);
        // Example: details with indexes 2 (SNAPSHOT), 5 (another source) and 10 (SNAPSHOT) give
        // [2, 10].
        return pcrComDetailList.stream().filter(pcrComDetail -> pcrComDetail.getPcrSource() == PcrSourceType.SNAPSHOT)
                .map(PcrComDetail::getPcrIndex).collect(Collectors.toList());
    }

    // 根据pcr值索引返回快照值
    private List<SnapshotDto> getSnapshotList(List<Integer> pcrIndexList, Map<Integer, PcrBaseline> pcrBaselineMap) {
        List<SnapshotDto> snapshotDtoList = new ArrayList<>();
        for (Integer pcrIndex : pcrIndexList) {
            // Indexes with no stored baseline are dropped silently rather than returned as empty
            // entries.
            if (pcrBaselineMap.containsKey(pcrIndex)) {
                snapshotDtoList.add(new SnapshotDto(pcrBaselineMap.get(pcrIndex)));
            }
        }
        Collections.sort(snapshotDtoList, new Comparator<SnapshotDto>() {
            @Override
            public int compare(SnapshotDto o1, SnapshotDto o2) {
                // Sorts ascending by PCR index. Example: baselines found for 10 and 2 are returned
                // as [2, 10].
                return o1.getPcrIndex() - o2.getPcrIndex();
            }
        });
        return snapshotDtoList;
    }

    private void checkNms() throws ServiceException {
        // The NMS type is queried from configuration on every call. Any value other than MAE_CN is
        // logged and rejected.
        NmsEnum nmsEnum = configureService.queryNmsType().getNmsType();
        if (nmsEnum != NmsEnum.MAE_CN) {
            LOGGER.error("nms error :{}", nmsEnum);
            throw new ServiceException("request.incorrect");
        }
    }

    // 发送消息
    private void sendMessage(Collection<AttestMqDto> attestMqDtoList) throws ServiceException {
        // A fresh random UUID is used as the message key on every send.
        String keys = CommonTask.generateKey(UUID.randomUUID().toString(), false);
        // The whole collection is serialised as one JSON array and sent to the
        // ATTEST_ASSIGN_REQUEST topic.
        RhMessageSender.getInstance().sendMsg(JsonTool.getInstance().objectToString(attestMqDtoList),
                keys,
                Topics.ATTEST_ASSIGN_REQUEST.getTopic());
    }
}
