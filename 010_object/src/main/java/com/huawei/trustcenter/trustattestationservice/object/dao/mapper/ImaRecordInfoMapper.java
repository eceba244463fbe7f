package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.ImaRecordInfo;

import java.util.List;

/**
 * ImaRecordInfoMapper
 *
 */
public interface ImaRecordInfoMapper {
    /**
     * findImaRecordInfoByBoardId
     *
     * @param boardId boardId
     * @return ImaRecordInfo
     */
    ImaRecordInfo findImaRecordInfoByBoardId(String boardId);

    /**
     * findImaRecordIdByBoardId
     *
     * @param boardId boardId
     * @return List<Long>
     */
    List<Long> findImaRecordIdByBoardId(String boardId);

    /**
     * delete
     *
     * @param ids ids
     */
    void delete(List<Long> ids);

    /**
     * save
     *
     * @param record record
     * @return Integer
     */
    Integer insertImaRecordInfo(ImaRecordInfo record);

    /**
     * update
     *
     * @param record record
     */
    void updateImaRecordInfo(ImaRecordInfo record);
}
