package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.PcrResultInfo;

import java.util.List;

/**
 * PcrResultInfoMapper
 *
 */
public interface PcrResultInfoMapper {
    /*
     * findByReportId
     *
     * @param reportId reportId
     * @return List<PcrResultInfo>
     */
    List<PcrResultInfo> findByReportId(Long reportId);

    /**
     * insertPcrResultInfo
     *
     * @param pcrResultInfos pcrResultInfos
     */
    void insertPcrResultInfo(List<PcrResultInfo> pcrResultInfos);

    /**
     * deleteByIds
     *
     * @param ids ids
     */
    void deleteByIds(List<Long> ids);

    /**
     * findPcrResultIdByReportIds
     *
     * @param reportIds reportIds
     * @return List<Long>
     */
    List<Long> findPcrResultIdByReportIds(List<Long> reportIds);

    /**
     * findPcrResultIdByReportId
     *
     * @param id id
     * @return List<Long>
     */
    List<Long> findPcrResultIdByReportId(Long id);
}
