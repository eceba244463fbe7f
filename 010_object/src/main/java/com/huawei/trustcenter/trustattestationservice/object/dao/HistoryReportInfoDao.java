/*
 * Stores, queries and deletes historical attestation reports keyed by device id and time. Each
 * call forwards to a HistoryReportInfoMapper obtained from the inherited getMapper. The bulk
 * insert and the device-id delete return early on empty input, so the mapper is not called with an
 * empty list. The time-based query and both time-based deletes pass their bounds through
 * unchanged.
 */
package com.huawei.trustcenter.trustattestationservice.object.dao;

import com.huawei.trustcenter.trustattestationservice.object.dao.mapper.HistoryReportInfoMapper;
import com.huawei.trustcenter.trustattestationservice.object.model.HistoryReportInfo;
import com.huawei.trustcenter.trustattestationservice.utils.dao.AbstractDao;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 历史认证报告数据库处理类
 */
@Component
public class HistoryReportInfoDao extends AbstractDao {
    /**
     * 通过设备id以及开始时间和结束时间获取历史认证报告
     *
     * @param deviceId  设备id
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 历史认证报告信息
     */
    public List<HistoryReportInfo> findHistoryReportInfo(String deviceId, Long startTime, Long endTime) {
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        // startTime and endTime are boxed Longs passed as given, so what a null bound means is up
        // to the mapper statement.
        return historyReportInfoMapper.findHistoryReportInfo(deviceId, startTime, endTime);
    }

    /**
     * 存储一条历史认证报告
     *
     * @param historyReportInfo 历史认证报告
     */
    public Integer save(HistoryReportInfo historyReportInfo) {
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        // Returns the mapper's Integer result directly, with no check on how many rows were
        // written.
        return historyReportInfoMapper.insertHistoryReportInfo(historyReportInfo);
    }

    /**
     * 存储所有的历史认证报告
     *
     * @param historyReportInfoList 历史认证报告列表
     */
    public void saveAll(List<HistoryReportInfo> historyReportInfoList) {
        // Null and empty input both end here before a mapper is fetched, so
        // insertAllHistoryReportInfo only receives a list with at least one report.
        if (historyReportInfoList == null || historyReportInfoList.size() == 0) {
            return;
        }
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        historyReportInfoMapper.insertAllHistoryReportInfo(historyReportInfoList);
    }

    /**
     * 通过设备id获取历史认证报告
     *
     * @param deviceId 单板id
     * @return 历史认证报告列表
     */
    public List<HistoryReportInfo> findHistoryReportInfoById(String deviceId) {
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        return historyReportInfoMapper.findHistoryReportInfoById(deviceId);
    }

    /**
     * 删除历史认证记录
     *
     * @param deviceId 单板id列表
     * @param date     认证开始时间
     */
    public void deleteHistoryReport(List<String> deviceId, Long date) {
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        // Despite its singular name, deviceId is a list, and all listed devices go to the mapper
        // in one call together with the date.
        historyReportInfoMapper.deleteHistoryReport(deviceId, date);
    }

    /**
     * 通过创建时间删除所有的历史认证信息
     *
     * @param date 创建时间
     */
    public void deleteAllHistoryReportByDate(Long date) {
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        historyReportInfoMapper.deleteAllHistoryReportByDate(date);
    }

    /**
     * 通过deviceId清空历史认证信息
     *
     * @param deviceIds 设备ID列表
     * @return 删除的历史认证信息的数量
     */
    public long deleteByDeviceIds(List<String> deviceIds) {
        // Unlike saveAll, this guard does not test for null, so a null list throws, while an empty
        // list returns 0 without touching the database.
        if (deviceIds.isEmpty()) {
            return 0L;
        }
        HistoryReportInfoMapper historyReportInfoMapper = getMapper(HistoryReportInfoMapper.class);
        return historyReportInfoMapper.deleteByDeviceIds(deviceIds);
    }
}
