package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.HistoryReportQuery;
import com.huawei.cloudsop.trustattestationservice.model.ObjectAttestDto;

/**
 * AttestReportManagerDelegate 代理类
 * 
 * 度量报告管理
 */

public interface AttestReportManagerDelegate {
    /**
     * 查询指定对象的报告详情
     *
     * @param context http请求
     * @param objectId 对象ID
     * @return 报告详情查询结果
     * @throws ServiceException 业务异常
     */
    String searchReportDetail(HttpContext context, String objectId) throws ServiceException;

    /**
     * 历史报告查询
     *
     * @param context http请求
     * @param historyReportQuery 详情查询条件
     * @return 历史报告查询结果
     * @throws ServiceException 业务异常
     */
    String historyReport(HttpContext context, HistoryReportQuery historyReportQuery) throws ServiceException;

    /**
     * 当前信任度总览查询
     *
     * @param context http请求
     * @return 当前信任度总览查询结果
     * @throws ServiceException 业务异常
     */
    String overView(HttpContext context) throws ServiceException;

    /**
     * 实时度量
     *
     * @param context http请求
     * @param objectAttestDto 实时度量入参
     * @return 实时度量结果
     * @throws ServiceException 业务异常
     */
    String attest(HttpContext context, ObjectAttestDto objectAttestDto) throws ServiceException;
}
