package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.mq.dto.NodeInfo;
import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * BoardInfoMapper
 *
 */
public interface BoardInfoMapper {
    /**
     * findBoardInfosByObjectId
     *
     * @param objectId objectId
     * @return List<BoardInfo>
     */
    List<BoardInfo> findBoardInfosByObjectId(Long objectId);

    /**
     * findBoardInfoByObjectInfoIdAndColumn
     *
     * @param objectInfoId objectInfoId
     * @param sortType sortType
     * @param sortColumn sortColumn
     * @return List<BoardInfo>
     */
    List<BoardInfo> findBoardInfoByObjectInfoIdAndColumn(@Param("objectInfoId") Long objectInfoId,
            @Param("sortColumn") String sortColumn, @Param("sortType") String sortType);

    /**
     * findDeviceIdsByObjectId
     *
     * @param objectInfoIds objectInfoIds
     * @return List<String>
     */
    List<String> findDeviceIdsByObjectId(List<Long> objectInfoIds);

    /**
     * findDeviceIdByBoardId
     *
     * @param boardId boardId
     * @return String
     */
    String findDeviceIdByBoardId(String boardId);

    /**
     * deleteByBoardIds
     *
     * @param boardId boardId
     * @return int
     */
    int deleteByBoardIds(@Param("list") Collection<String> boardId);

    /**
     * deleteByIds
     *
     * @param boardId boardId
     * @return int
     */
    int deleteByIds(@Param("list") Collection<String> boardId);

    /**
     * deleteByObjectInfoIds
     *
     * @param objectId objectId
     * @return int
     */
    int deleteByObjectInfoIds(@Param("list") Collection<Long> objectId);

    /**
     * deleteByObjectInfoIdAndCreateTime
     *
     * @param objectIds objectIds
     * @param createTime createTime
     * @return int
     */
    int deleteByObjectInfoIdAndCreateTime(@Param("list") List<Long> objectIds, @Param("createTime") long createTime);

    /**
     * findBoardIdByObjectId
     *
     * @param objectId objectId
     * @return List<String>
     */
    List<String> findBoardIdByObjectId(Long objectId);

    /**
     * findBoardIdByBoardsAndObjectId
     *
     * @param boardIds boardIds
     * @param objectInfoId objectInfoId
     * @return List<String>
     */
    List<String> findBoardIdByBoardsAndObjectId(@Param("list") List<String> boardIds,
            @Param("objectInfoId") Long objectInfoId);

    /**
     * findBoardInfoByBoardId
     *
     * @param boardId boardId
     * @return BoardInfo
     */
    BoardInfo findBoardInfoByBoardId(@Param("boardId") String boardId);

    /**
     * updateBoardInfoByBoardIds
     *
     * @param errorCode errorCode
     * @param authenticationStatus authenticationStatus
     * @param boardTrustStatus boardTrustStatus
     * @param boardIds boardIds
     */
    void updateBoardInfoByBoardIds(@Param("errorCode") String errorCode,
            @Param("authenticationStatus") int authenticationStatus, @Param("boardTrustStatus") int boardTrustStatus,
            @Param("list") Collection<String> boardIds);

    /**
     * batchAllBoardInfo
     *
     * @param boardInfoList boardInfoList
     * @return int
     */
    int batchAllBoardInfo(@Param("list") Collection<BoardInfo> boardInfoList);

    /**
     * addAllBoardInfo
     *
     * @param boardInfoList boardInfoList
     * @return int
     */
    int addAllBoardInfo(@Param("list") Collection<BoardInfo> boardInfoList);

    /**
     * batchUpdateByBoardId
     *
     * @param boardList boardList
     * @return int
     */
    int batchUpdateByBoardId(Collection<BoardInfo> boardList);

    /**
     * findIdLessCreateTime
     *
     * @param createTime createTime
     * @param size size
     * @return List<String>
     */
    List<String> findIdLessCreateTime(@Param("createTime") long createTime, @Param("size") int size);

    /**
     * findSizeLessCreateTime
     *
     * @param deleteAllCreateTime deleteAllCreateTime
     * @return int
     */
    int findSizeLessCreateTime(long deleteAllCreateTime);

    /**
     * count
     *
     * @return long
     */
    long count();

    /**
     * countByCreate
     *
     * @param createTime createTime
     * @param createOrUpdate createOrUpdate
     * @return long
     */
    long countByCreate(@Param("createTime") long createTime, @Param("isUpdate") boolean createOrUpdate);

    /**
     * updateAllBoardInfo
     *
     * @param boardInfoList boardInfoList
     */
    void updateAllBoardInfo(@Param("list") Collection<BoardInfo> boardInfoList);

    /**
     * updateBoardStatusByObjectId
     *
     * @param objectId objectId
     */
    void updateBoardStatusByObjectId(List<Long> objectId);

    /**
     * findNodeInfoByObjectId
     *
     * @param id id
     * @return List<NodeInfo>
     */
    List<NodeInfo> findNodeInfoByObjectId(Long id);

    /**
     * findBoardAttestInfo
     *
     * @param boardId boardId
     * @param objectInfoId objectInfoId
     * @return BoardInfo
     */
    BoardInfo findBoardAttestInfo(@Param("boardId") String boardId, @Param("objectInfoId") Long objectInfoId);

    /**
     * findPcrComNameById
     *
     * @param boardId boardId
     * @return String
     */
    String findPcrComNameById(String boardId);

    /**
     * findById
     *
     * @param boardId boardId
     * @return BoardInfo
     */
    BoardInfo findById(String boardId);

    /**
     * updateTrustPolicy
     *
     * @param boardIds boardIds
     * @param trustPolicy trustPolicy
     */
    void updateTrustPolicy(@Param("list") List<String> boardIds, @Param("trustPolicy") String trustPolicy);

    /**
     * findByObjectInfoIdAndPcrComName
     *
     * @param objectInfoId objectInfoId
     * @param pcrComNames pcrComNames
     * @return List<BoardInfo>
     */
    List<BoardInfo> findByObjectInfoIdAndPcrComName(@Param("objectInfoId") Long objectInfoId,
            @Param("list") List<String> pcrComNames);

    /**
     * findByPcrComName
     *
     * @param pcrComName pcrComName
     * @return List<BoardInfo>
     */
    List<BoardInfo> findByPcrComName(String pcrComName);
}
