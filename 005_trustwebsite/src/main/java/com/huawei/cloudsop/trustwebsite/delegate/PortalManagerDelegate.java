package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.model.AttestReportDto;
import com.huawei.cloudsop.trustwebsite.model.DelObjectsDto;
import com.huawei.cloudsop.trustwebsite.model.ObjectSearchDto;
import com.huawei.cloudsop.trustwebsite.model.OverviewDto;
import com.huawei.cloudsop.trustwebsite.model.ReportDetailSearchDto;
import com.huawei.cloudsop.trustwebsite.model.ReportHistorySearchDto;

/**
 * 首页业务类接口
 */
public interface PortalManagerDelegate {

    /**
     * 首页-服务状态概览
     * @param context http上下文
     * @return OverviewDto 服务状态概览
     * @throws ServiceException
     */
    OverviewDto queryOverview(HttpContext context) throws ServiceException;

    /**
     * 首页分页查询详情列表
     * @param context http上下文
     * @param reportSearch 远程证明对象分页查询参数
     * @return String 响应包体
     * @throws ServiceException
     */
    String searchReports(HttpContext context, ObjectSearchDto reportSearch) throws ServiceException;

    /**
     * 实时审计
     * @param context http上下文
     * @param attestReportIds 远程证明对象列表
     * @return AttestReportDto 实时审计结果
     * @throws ServiceException
     */
    AttestReportDto realTimeVerificate(HttpContext context, DelObjectsDto attestReportIds) throws ServiceException;

    /**
     * 历史审计记录详情
     * @param context http上下文
     * @param query 历史记录详情查询参数
     * @return String 历史记录详情
     * @throws ServiceException
     */
    String searchReportDetail(HttpContext context, ReportDetailSearchDto query) throws ServiceException;

    /**
     * 历史审计记录
     * @param context http上下文
     * @param historySearch 历史审计记录查询参数
     * @return String 历史审计记录
     * @throws ServiceException
     */
    String getReportHis(HttpContext context, ReportHistorySearchDto historySearch) throws ServiceException;
}
