package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.ReportInfo;

import java.util.List;

/**
 * ReportInfoMapper
 *
 */
public interface ReportInfoMapper {
    /**
     * findByDeviceId
     *
     * @param deviceId deviceId
     * @return List<ReportInfo>
     */
    List<ReportInfo> findByDeviceId(String deviceId);

    /**
     * deleteAll
     *
     * @param reportIds reportIds
     */
    void deleteAll(List<String> reportIds);

    /**
     * deleteById
     *
     * @param id id
     */
    void deleteById(Long id);

    /**
     * insertAllReportInfo
     *
     * @param reportInfo reportInfo
     */
    void insertAllReportInfo(List<ReportInfo> reportInfo);

    /**
     * findIdByDeviceIds
     *
     * @param deviceIds deviceIds
     * @return List<Long>
     */
    List<Long> findIdByDeviceIds(List<String> deviceIds);
}
