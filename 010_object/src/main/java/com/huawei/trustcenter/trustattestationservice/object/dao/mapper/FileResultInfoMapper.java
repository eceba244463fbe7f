package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.FileResultInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * FileResultInfoMapper
 *
 */
public interface FileResultInfoMapper {
    /**
     * insertFileResultInfo
     *
     * @param fileResultInfo fileResultInfo
     */
    void insertFileResultInfo(FileResultInfo fileResultInfo);

    /**
     * insertFileResultInfoList
     *
     * @param fileResultInfos fileResultInfos
     */
    void insertFileResultInfoList(List<FileResultInfo> fileResultInfos);

    /**
     * findFileResultInfo
     *
     * @param fileDataHashByte fileDataHashByte
     * @param fileName fileName
     * @param fileVersion fileVersion
     * @param integrity integrity
     * @return FileResultInfo
     */
    FileResultInfo findFileResultInfo(@Param("fileDataHashByte") byte[] fileDataHashByte,
            @Param("fileName") String fileName, @Param("fileVersion") String fileVersion,
            @Param("integrity") int integrity);

    /**
     * findFileResultByPcrResultId
     *
     * @param pcrResultId pcrResultId
     * @return List<FileResultInfo>
     */
    List<FileResultInfo> findFileResultByPcrResultId(Long pcrResultId);

    /**
     * findFileResultByImaRecordId
     *
     * @param id id
     * @return List<FileResultInfo>
     */
    List<FileResultInfo> findFileResultByImaRecordId(Long id);

    /**
     * deleteByIds
     *
     * @param ids ids
     */
    void deleteByIds(List<Long> ids);

    /**
     * findFileResultIdByPcr
     *
     * @param pcrResultIds pcrResultIds
     * @return List<Long>
     */
    List<Long> findFileResultIdByPcr(List<Long> pcrResultIds);

    /**
     * findFileResultIdByIma
     *
     * @param imaRecordIds imaRecordIds
     * @return List<Long>
     */
    List<Long> findFileResultIdByIma(List<Long> imaRecordIds);

    /**
     * findPcrFileUsing
     *
     * @param fileResultId fileResultId
     * @return int
     */
    int findPcrFileUsing(long fileResultId);

    /**
     * findImaFileUsing
     *
     * @param fileResultId fileResultId
     * @return int
     */
    int findImaFileUsing(long fileResultId);

    /**
     * insertPcrFileResultInfo
     *
     * @param fileResultInfo fileResultInfo
     */
    void insertPcrFileResultInfo(List<FileResultInfo> fileResultInfo);

    /**
     * insertImaFileResultInfo
     *
     * @param fileResultInfo fileResultInfo
     */
    void insertImaFileResultInfo(List<FileResultInfo> fileResultInfo);

    /**
     * deletePcrFileResult
     *
     * @param fileResultId fileResultId
     */
    void deletePcrFileResult(List<Long> fileResultId);

    /**
     * deleteImaFileResult
     *
     * @param fileResultId fileResultId
     */
    void deleteImaFileResult(List<Long> fileResultId);
}
