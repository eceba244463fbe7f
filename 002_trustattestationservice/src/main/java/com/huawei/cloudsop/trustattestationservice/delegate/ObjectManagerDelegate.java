package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.ReportQueryDto;
import com.huawei.cloudsop.trustattestationservice.model.SynchronizeDataDto;
import com.huawei.cloudsop.trustattestationservice.model.UpdateTrustPolicyDto;

/**
 * ObjectManagerDelegate 代理类
 * 
 * 对象管理
 */

public interface ObjectManagerDelegate {
    /**
     * 分页查询获取符合条件的对象信息
     * 
     * @param context http请求
     * @param objectSearchDto 对象管理查询条件
     * @return 对象信息
     * @throws ServiceException 业务异常
     */
    String searchObjects(HttpContext context, ObjectSearchDto objectSearchDto) throws ServiceException;

    /**
     * 搜索板卡
     * 
     * @param context http请求
     * @param port 板卡端口
     * @return 搜索板卡内容
     * @throws ServiceException 业务异常
     */
    String searchBoard(HttpContext context, Long port) throws ServiceException;

    /**
     * 同步对象数据
     * 
     * @param context http请求
     * @param synchronizeDataDto 同步数据
     * @return 同步结果
     * @throws ServiceException 业务异常
     */
    String synchronizeData(HttpContext context, SynchronizeDataDto synchronizeDataDto) throws ServiceException;

    /**
     * 查询指定对象的详情
     * 
     * @param context http请求
     * @param reportQueryDto 查询条件
     * @return 该指定的对象
     * @throws ServiceException 业务异常
     */
    String searchObjectDetail(HttpContext context, ReportQueryDto reportQueryDto) throws ServiceException;

    /**
     * 信任策略下发
     *
     * @param context http请求
     * @param updateTrustPolicyDto 信任策略
     * @return 下发结果
     * @throws ServiceException 业务异常
     */
    String updateTrustPolicy(HttpContext context, UpdateTrustPolicyDto updateTrustPolicyDto) throws ServiceException;

    /**
     * 查询自动同步时间
     *
     * @param context http请求
     * @return 自动同步时间
     * @throws ServiceException 业务异常
     */
    String queryAutoSyncTime(HttpContext context) throws ServiceException;
}
