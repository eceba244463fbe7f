package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.dto.AttestMqDto;
import com.huawei.trustcenter.trustattestationservice.object.dto.ErrorCodeStatistics;
import com.huawei.trustcenter.trustattestationservice.object.dto.SearchDto;
import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * ObjectInfoMapper
 *
 */
public interface ObjectInfoMapper {
    /**
     * findByObjectName
     *
     * @param objectName objectName
     * @return ObjectInfo
     */
    ObjectInfo findByObjectName(String objectName);

    /**
     * findByObjectNameIn
     *
     * @param objectName objectName
     * @return List<ObjectInfo>
     */
    List<ObjectInfo> findByObjectNameIn(@Param("list") Collection<String> objectName);

    /**
     * findObjectIdByObjectName
     *
     * @param objectNames objectNames
     * @return List<String>
     */
    List<String> findObjectIdByObjectName(List<String> objectNames);

    /**
     * queryStatusStatistics - 根据可信状态信息去查询
     *
     * @param trustType 可信状态
     * @param userName userName
     * @return 统计结果
     */
    List<ErrorCodeStatistics> queryStatusStatisticsByTrustStatus(@Param("trustType") int trustType, @Param("userName") String userName);

    /**
     * countDeviceWhereAttestationUnable
     *
     * @param userId userName
     * @return int
     */
    int countDeviceWhereAttestationUnable(String userId);

    /**
     * findNativeId
     *
     * @return List<String>
     */
    List<String> findNativeId();

    /**
     * findByPcrComName
     *
     * @param name name
     * @return List<ObjectInfo>
     */
    List<ObjectInfo> findByPcrComName(String name);

    /**
     * save
     *
     * @param objectInfo objectInfo
     * @return Integer
     */
    Integer insertObjectInfo(ObjectInfo objectInfo);

    /**
     * saveAll
     *
     * @param objectInfoList objectInfoList
     * @return Integer
     */
    Integer insertAllObjectInfo(List<ObjectInfo> objectInfoList);

    /**
     * update
     *
     * @param objectInfo objectInfo
     * @return Integer
     */
    Integer updateObjectInfo(ObjectInfo objectInfo);

    /**
     * updateTrustPolicy
     *
     * @param objectIds objectIds
     * @param trustPolicy trustPolicy
     */
    void updateTrustPolicy(@Param("list") List<String> objectIds, @Param("trustPolicy") String trustPolicy);

    /**
     * count
     *
     * @return Long
     */
    Long count();

    /**
     * countByCreate
     *
     * @param createTime createTime
     * @param createOrUpdate createOrUpdate
     * @return long
     */
    long countByCreate(@Param("createTime") long createTime, @Param("isUpdate") boolean createOrUpdate);

    /**
     * delete
     *
     * @param ids ids
     * @return Integer
     */
    Integer deleteByIds(@Param("list") List<Long> ids);

    /**
     * findById
     *
     * @param id id
     * @return ObjectInfo
     */
    ObjectInfo findById(Long id);

    /**
     * searchObject
     *
     * @param searchDto searchDto
     * @param userName userName
     * @return List<ObjectInfo>
     */
    List<ObjectInfo> searchObject(@Param("searchDto") SearchDto searchDto, @Param("userName") String userName);

    /**
     * countSize
     *
     * @param searchDto searchDto
     * @param userName userName
     * @return int
     */
    int countSize(@Param("searchDto") SearchDto searchDto, @Param("userName") String userName);

    /**
     * findByObjectId
     *
     * @param objectId objectId
     * @return ObjectInfo
     */
    ObjectInfo findByObjectId(String objectId);

    /**
     * updateExpiredObjectStatus
     *
     * @param ids ids
     */
    void updateExpiredObjectStatus(List<Long> ids);

    /**
     * findExpiredObjectId
     *
     * @param objectType objectType
     * @param expiredDate expiredDate
     * @param pageIndex pageIndex
     * @param pageSize pageSize
     * @return List<Long>
     */
    List<Long> findExpiredObjectId(@Param("objectType") int objectType, @Param("expiredDate") long expiredDate,
            @Param("pageIndex") int pageIndex, @Param("pageSize") int pageSize);

    /**
     * findAttestObjectInfo
     *
     * @param objectType objectType
     * @param pageIndex pageIndex
     * @param pageSize pageSize
     * @return List<AttestMqDto>
     */
    List<AttestMqDto> findAttestObjectInfo(@Param("objectType") int objectType, @Param("pageIndex") int pageIndex,
            @Param("pageSize") int pageSize);

    /**
     * findNeIdByCreateTime
     *
     * @param createTime createTime
     * @return List<String>
     */
    List<String> findNeIdByCreateTime(long createTime);

    /**
     * findAttestObjectInfoByCreateTime
     *
     * @param createTime createTime
     * @return List<AttestMqDto>
     */
    List<AttestMqDto> findAttestObjectInfoByCreateTime(long createTime);

    /**
     * findObjectByNeId
     *
     * @param neId neId
     * @return ObjectInfo
     */
    ObjectInfo findObjectByNeId(String neId);

    /**
     * findObjectIdByNeId
     *
     * @param neId neId
     * @return Long
     */
    Long findObjectIdByNeId(String neId);

    /**
     * findIdLessCreateTime
     *
     * @param createTime createTime
     * @param size size
     * @return List<Long>
     */
    List<Long> findIdLessCreateTime(@Param("createTime") long createTime, @Param("size") int size);

    /**
     * findSizeLessCreateTime
     *
     * @param createTime createTime
     * @return int
     */
    int findSizeLessCreateTime(long createTime);

    /**
     * findProductVersionByCreateTime
     *
     * @param deleteTime deleteTime
     * @return List<String>
     */
    List<String> findProductVersionByCreateTime(long deleteTime);

    /**
     * findPatchVersionByCreateTime
     *
     * @param deleteTime deleteTime
     * @return List<String>
     */
    List<String> findPatchVersionByCreateTime(long deleteTime);

    /**
     * findModuleVersionByCreateTime
     *
     * @param deleteTime deleteTime
     * @return List<String>
     */
    List<String> findModuleVersionByCreateTime(long deleteTime);

    /**
     * queryByTrustStatusAndObjectType
     *
     * @param trustType trustType
     * @param objectType objectType
     * @return List<ObjectInfo>
     */
    List<ObjectInfo> queryByTrustStatusAndObjectType(@Param("trustType") int trustType,
            @Param("objectType") int objectType);

    /**
     * findObjectInfoId
     *
     * @param objectNameIds objectNameIds
     * @return List<Long>
     */
    List<Long> findObjectInfoId(List<String> objectNameIds);
}
