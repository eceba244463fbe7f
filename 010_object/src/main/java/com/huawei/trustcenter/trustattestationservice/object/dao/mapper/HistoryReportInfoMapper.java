package com.huawei.trustcenter.trustattestationservice.object.dao.mapper;

import com.huawei.trustcenter.trustattestationservice.object.model.HistoryReportInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * HistoryReportInfoMapper
 *
 */
public interface HistoryReportInfoMapper {
    /**
     * findHistoryReportInfo
     *
     * @param deviceId deviceId
     * @param startTime startTime
     * @param endTime endTime
     * @return List<HistoryReportInfo>
     */
    List<HistoryReportInfo> findHistoryReportInfo(@Param("deviceId") String deviceId,
            @Param("startTime") Long startTime, @Param("endTime") Long endTime);

    /**
     * insertHistoryReportInfo
     *
     * @param historyReportInfo historyReportInfo
     * @return Integer
     */
    Integer insertHistoryReportInfo(HistoryReportInfo historyReportInfo);

    /**
     * insertAllHistoryReportInfo
     *
     * @param historyReportInfos historyReportInfos
     */
    void insertAllHistoryReportInfo(List<HistoryReportInfo> historyReportInfos);

    /**
     * findHistoryReportInfoById
     *
     * @param deviceId deviceId
     * @return List<HistoryReportInfo>
     */
    List<HistoryReportInfo> findHistoryReportInfoById(@Param("deviceId") String deviceId);

    /**
     * deleteHistoryReport
     *
     * @param deviceId deviceId
     * @param minTime minTime
     */
    void deleteHistoryReport(@Param("deviceIds") List<String> deviceId, @Param("endTime") Long minTime);

    /**
     * deleteAllHistoryReportByDate
     *
     * @param minTime minTime
     */
    void deleteAllHistoryReportByDate(@Param("endTime") Long minTime);

    /**
     * deleteByDeviceIds
     *
     * @param deviceIds deviceIds
     * @return long
     */
    long deleteByDeviceIds(List<String> deviceIds);
}
