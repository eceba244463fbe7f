/*
 * Reads, counts, writes and deletes board records that belong to network nodes. Each operation
 * fetches a BoardInfoMapper from the inherited getMapper and forwards its arguments, and the class
 * keeps no state of its own between calls. Several single-value overloads wrap their argument in a
 * one-element list, so the same list-based mapper statement serves both the single and the bulk
 * case. Only two write paths do more than forward. insertAllBoardInfo splits its input into chunks
 * of at most 1000 before each batch insert. saveAll sorts records into inserts and updates by
 * whether an id is already set, then also updates the owning ObjectInfo through ObjectInfoMapper.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.BoardInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.ObjectInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 单板数据库处理类
 */
@Component
public class BoardInfoDao extends AbstractDao {
    /**
     * 通过网络节点id获取所有的单板信息
     *
     * @param objectInfoId 网络节点id
     * @return 单板列表
     */
    public List<BoardInfo> findBoardInfoByObjectInfoId(Long objectInfoId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findBoardInfosByObjectId(objectInfoId);
    }

    /**
     * 通过网络节点id、排序规则、升序降序参数获取网络节点下所有的单板信息
     *
     * @param objectInfoId 网络节点id
     * @param sortColumn   排序规则
     * @param sortType     升序降序参数
     * @return 排序后的单板信息
     */
    public List<BoardInfo> findBoardInfoByObjectInfoIdAndColumn(Long objectInfoId, String sortColumn,
                                                                String sortType) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // Both sort arguments are forwarded exactly as given, so the ordering that is applied is
        // decided entirely by the mapper statement.
        return boardInfoMapper.findBoardInfoByObjectInfoIdAndColumn(objectInfoId, sortColumn, sortType);
    }

    /**
     * 通过单板id获取单板信息
     *
     * @param boardId 单板id
     * @return 单板信息
     */
    public BoardInfo findBoardInfoByBoardId(String boardId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findBoardInfoByBoardId(boardId);
    }

    /**
     * 找到某个单板的认证信息
     *
     * @param boardId      边缘节点的单板id
     * @param objectInfoId 边缘节点对应的id
     * @return 单板信息
     */
    public BoardInfo findBoardAttestInfo(String boardId, Long objectInfoId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findBoardAttestInfo(boardId, objectInfoId);
    }

    /**
     * 通过网络节点获取所有的单板id
     *
     * @param objectInfoIds 网络节点id
     * @return 单板id列表
     */
    public List<String> findIdByObjectInfoId(List<Long> objectInfoIds) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // Takes several node ids in one query; the single-id overload below reuses this same
        // mapper statement.
        return boardInfoMapper.findDeviceIdsByObjectId(objectInfoIds);
    }

    /**
     * 通过网络节点获取所有的单板id
     *
     * @param objectInfoId 网络节点id
     * @return 单板id列表
     */
    public List<String> findIdByObjectInfoId(Long objectInfoId) {
        // Wraps the one id in a list so that the list-based findDeviceIdsByObjectId statement from
        // the overload above can be reused; capacity 1 matches the single element added.
        List<Long> ids = new ArrayList<>(1);
        ids.add(objectInfoId);
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findDeviceIdsByObjectId(ids);
    }

    /**
     * 找到比某个时间戳更老的单板信息
     *
     * @param createTime 时间戳
     * @param size       数目
     * @return 单板信息列表
     */
    public List<String> findIdLessCreateTime(long createTime, int size) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // The cutoff and size are handed to the mapper unchanged, and how many ids come back is
        // decided by that statement.
        return boardInfoMapper.findIdLessCreateTime(createTime, size);
    }

    /**
     * 找到小于某个时间戳的单板数量
     *
     * @param createTime 时间戳
     * @return 单板数量
     */
    public int findSizeLessCreateTime(long createTime) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findSizeLessCreateTime(createTime);
    }

    /**
     * 统计所有的单板数量
     *
     * @return 单板数量
     */
    public long count() {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.count();
    }

    /**
     * 统计某个时间戳之后新增的单板数量
     *
     * @param createTime 时间戳
     * @return 单板数量
     */
    public long countAddSize(long createTime) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // The boolean is the only difference from countUpdateSize, false here and true there, so
        // both counts share one mapper statement that switches on it.
        return boardInfoMapper.countByCreate(createTime, false);
    }

    /**
     * 统计某个时间戳之后更新的单板数量
     *
     * @param createTime 时间戳
     * @return 单板数量
     */
    public long countUpdateSize(long createTime) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.countByCreate(createTime, true);
    }

    /**
     * 通过单板ID获取单板信息的id
     *
     * @param boardId 单板id
     * @return 单板信息的id
     */
    public String findIdByBoardId(String boardId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // Maps a board id to the record's own id string, the value that saveAll checks and that
        // findById and deleteById take.
        return boardInfoMapper.findDeviceIdByBoardId(boardId);
    }

    /**
     * 通过网络节点获取所有的单板id
     *
     * @param objectInfoId 网络节点id
     * @return 单板id列表
     */
    public List<String> findBoardIdByObjectInfoId(Long objectInfoId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findBoardIdByObjectId(objectInfoId);
    }

    /**
     * 通过boardId和objectInfoId获取单板ID
     *
     * @param boardIds     单板信息列表
     * @param objectInfoId 网络节点ID
     * @return 单板id列表
     */
    public List<String> findBoardIdByBoardsAndObjectInfoId(List<String> boardIds, Long objectInfoId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findBoardIdByBoardsAndObjectId(boardIds, objectInfoId);
    }

    /**
     * 通过网络节点id获取所有的网络节点信息
     *
     * @param objectInfoId 网络节点id
     * @return 网络节点信息列表
     */
    public List<NodeInfo> findNodeInfoByObjectId(Long objectInfoId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findNodeInfoByObjectId(objectInfoId);
    }

    /**
     * 插入所有的单板数据
     *
     * @param boardInfoList 单板数据列表
     */
    public void insertAllBoardInfo(List<BoardInfo> boardInfoList) {
        // An empty list returns before any mapper is fetched, while a null list throws on isEmpty.
        if (boardInfoList.isEmpty()) {
            return;
        }
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        //这里防止插入数据过多，特此分批
        int batchCount = 1000;
        // Worked example: with 2500 records the loop issues three batch calls, for indexes 0–999,
        // 1000–1999 and 2000–2499.
        int batchLastIndex = batchCount;
        int countSize = boardInfoList.size();
        // i only advances inside the body, and each pass moves it either to the next chunk
        // boundary or to countSize, which ends the loop.
        for (int i = 0; i < countSize; ) {
            // The strict less-than sends a list of exactly 1000 into the else branch, so it goes
            // out as a single subList(0, 1000) call and no empty trailing batch is sent.
            if (batchLastIndex < countSize) {
                // subList returns a view backed by boardInfoList, so that list must not be
                // structurally changed while the batches are running.
                boardInfoMapper.batchAllBoardInfo(boardInfoList.subList(i, batchLastIndex));
                i = batchLastIndex;
                batchLastIndex = i + batchCount;
            } else {
                boardInfoMapper.batchAllBoardInfo(boardInfoList.subList(i, countSize));
                i = countSize;
            }
        }
    }

    /**
     * 保存所有的单板信息，先在内存中把数据分为新增和更新两类
     *
     * @param boardInfoList 单板信息列表
     */
    public void saveAll(Collection<BoardInfo> boardInfoList) {
        List<BoardInfo> insertList = new ArrayList<>();
        List<BoardInfo> updateList = new ArrayList<>();
        // objectInfo is overwritten on every iteration, so after the loop it holds the ObjectInfo
        // of the last board in iteration order, and only that one is updated below.
        ObjectInfo objectInfo = null;
        for (BoardInfo boardInfo : boardInfoList) {
            objectInfo = boardInfo.getObjectInfo();
            // StringUtils.isNotEmpty treats both null and "" as empty, so either of those marks a
            // new row, while any other id marks an existing row to update.
            if (StringUtils.isNotEmpty(boardInfo.getId())) {
                updateList.add(boardInfo);
            } else {
                // The UUID is set on the caller's own object, so callers can read the new id after
                // saveAll returns.
                String uuid = UUID.randomUUID().toString();
                boardInfo.setId(uuid);
                insertList.add(boardInfo);
            }
        }
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // Each batch call is skipped when its list is empty, so the mapper never receives an empty
        // list from here.
        if (!insertList.isEmpty()) {
            boardInfoMapper.addAllBoardInfo(insertList);
        }
        if (!updateList.isEmpty()) {
            boardInfoMapper.updateAllBoardInfo(updateList);
        }
        // objectInfo is still null when the collection is empty or the last board had no
        // ObjectInfo, and ObjectInfoMapper is then never fetched.
        if (objectInfo != null) {
            ObjectInfoMapper objectInfoMapper = getMapper(ObjectInfoMapper.class);
            objectInfoMapper.updateObjectInfo(objectInfo);
        }
    }

    /**
     * 更新单板信息
     *
     * @param boardInfo 单板信息
     */
    public int updateByBoardId(BoardInfo boardInfo) {
        // Reuses the batch update statement with a one-element list, so the returned int is the
        // batch statement's result for a single record.
        List<BoardInfo> boardInfoList = new ArrayList<>(1);
        boardInfoList.add(boardInfo);
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.batchUpdateByBoardId(boardInfoList);
    }

    /**
     * 更新单板信息，更新最近的认证事件
     *
     * @param errorCode            认证错误码
     * @param authenticationStatus 节点认证状态
     * @param boardTrustStatus     单板认证状态
     * @param boardIds             节点ID
     */
    public void updateBoardInfoByBoardIds(String errorCode, TrustType authenticationStatus, TrustType boardTrustStatus,
                                          Collection<String> boardIds) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // Statuses are stored as enum ordinals, so reordering or inserting TrustType constants
        // changes the meaning of numbers already written, and a null status throws here.
        boardInfoMapper.updateBoardInfoByBoardIds(errorCode, authenticationStatus.ordinal(), boardTrustStatus.ordinal(),
            boardIds);
    }

    /**
     * 通过网络节点ID更新单板信息的单板状态
     *
     * @param objectIdList 网络节点ID
     */
    public void updateBoardStatusByObjectId(List<Long> objectIdList) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        boardInfoMapper.updateBoardStatusByObjectId(objectIdList);
    }

    /**
     * 通过单板id删除单板信息
     *
     * @param boardId 单板id
     */
    public int deleteByBoardId(String boardId) {
        // Uses the same single-to-list wrapping as the other one-id overloads; the count comes
        // from deleteByBoardIds, which the collection overload below also calls but whose result
        // it discards.
        List<String> boardIdList = new ArrayList<>();
        boardIdList.add(boardId);
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.deleteByBoardIds(boardIdList);
    }

    /**
     * 通过单板id来清理单板信息
     *
     * @param boardIds 单板id列表
     */
    public void deleteByBoardId(Collection<String> boardIds) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        boardInfoMapper.deleteByBoardIds(boardIds);
    }

    /**
     * 通过网络节点id删除所有的单板信息
     *
     * @param id 网络节点id
     */
    public int deleteByObjectInfoId(Long id) {
        // Shares deleteByObjectInfoIds with the list overload below; this one narrows the result
        // to int, while the list overload returns it as long.
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.deleteByObjectInfoIds(ids);
    }

    /**
     * 通过网络节点id删除所有的单板信息
     *
     * @param objectInfoList 网络节点id
     */
    public long deleteByObjectInfoId(List<Long> objectInfoList) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.deleteByObjectInfoIds(objectInfoList);
    }

    /**
     * 通过网络节点id和createTime更老删除单板信息
     * -- 说明单板数据没有更新
     *
     * @param objectInfoList 网络节点列表
     * @param createTime     时间戳
     */
    public void deleteByObjectInfoIdAndCreateTime(List<Long> objectInfoList, long createTime) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // The node list and the cutoff go to the mapper in one call, and which rows count as older
        // is decided by that statement.
        boardInfoMapper.deleteByObjectInfoIdAndCreateTime(objectInfoList, createTime);
    }

    /**
     * 通过id清理单板信息
     *
     * @param id 单板id
     */
    public int deleteById(String id) {
        // Wraps the id in a list so both deleteById overloads use the same deleteByIds statement.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.deleteByIds(ids);
    }

    /**
     * 通过id列表清理单板信息
     *
     * @param ids 单板列表
     */
    public int deleteById(List<String> ids) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.deleteByIds(ids);
    }


    /**
     * 通过ima/pcr对比id查询单板中的pcrComName字段
     *
     * @param id ima/pcr对比id
     * @return pcrComName
     */
    public String findPcrComNameById(String id) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findPcrComNameById(id);
    }

    /**
     * 通过id找到对应的BoardInfo类
     *
     * @param deviceId 单板ID
     * @return 被查询出的BoardInfo
     */
    public BoardInfo findById(String deviceId) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findById(deviceId);
    }

    /**
     * 根据board的id列表批量把指定的信任策略写入数据库
     *
     * @param idList      board的id列表
     * @param trustPolicy 信任策略
     */
    public void updateTrustPolicy(List<String> idList, String trustPolicy) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // The same trustPolicy value is passed for the whole idList in a single mapper call.
        boardInfoMapper.updateTrustPolicy(idList, trustPolicy);
    }

    /**
     * 通过objectId和pcrComNameList查询单板
     *
     * @param objectInfoId  网络节点ID
     * @param pcrComNameList pcr节点列表
     * @return 单板列表
     */
    public List<BoardInfo> findByObjectInfoIdAndPcrComName(Long objectInfoId, List<String> pcrComNameList) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        // The node id and the whole name list go to the mapper together in one query, and no
        // filtering happens here.
        return boardInfoMapper.findByObjectInfoIdAndPcrComName(objectInfoId, pcrComNameList);
    }

    /**
     * 通过pcrComName获取单板列表
     *
     * @param pcrComName pcr组合名
     * @return 单板列表信息
     */
    public List<BoardInfo> findByPcrComName(String pcrComName) {
        BoardInfoMapper boardInfoMapper = getMapper(BoardInfoMapper.class);
        return boardInfoMapper.findByPcrComName(pcrComName);
    }
}
