package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.model.OperatePcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComDto;
import com.huawei.cloudsop.trustwebsite.model.PcrComResultDto;
import com.huawei.cloudsop.trustwebsite.model.QueryPcrComDto;
import com.huawei.cloudsop.trustwebsite.model.UsedPcrCom;

/**
 * 可信基准组合管理接口类
 */
public interface PcrComManagerDelegate {
    /**
     * 获取可信基准组合列表
     * @param context http上下文
     * @return QueryPcrComDto 可信基准组合列表
     * @throws ServiceException
     */
    QueryPcrComDto queryPcrCombinationList(HttpContext context) throws ServiceException;

    /**
     * 新增可信基准组合
     * @param context http上下文
     * @param pcrComInfo 待新增可信基准组合
     * @return PcrComResultDto 新增可信基准组合结果
     * @throws ServiceException
     */
    PcrComResultDto addPcrCombinationInfo(HttpContext context, PcrComDto pcrComInfo) throws ServiceException;

    /**
     * 删除可信基准组合
     * @param context http上下文
     * @param operPcrCom 待删除可信基准组合关键词
     * @return PcrComResultDto 删除可信基准组合结果
     * @throws ServiceException
     */
    PcrComResultDto deletePcrCombinationInfo(HttpContext context, OperatePcrComDto operPcrCom) throws ServiceException;

    /**
     * 更新可信基准组合
     * @param context http上下文
     * @param pcrComInfo 待更新可信基准组合
     * @return PcrComResultDto 更新可信基准组合结果
     * @throws ServiceException
     */
    PcrComResultDto updatePcrCombinationInfo(HttpContext context, PcrComDto pcrComInfo) throws ServiceException;

    /**
     * 获取可信基准组合详情
     * @param context http上下文
     * @param operPcrCom 待查询可信基准详情关键词
     * @return UsedPcrCom 可信基准组合详情
     * @throws ServiceException
     */
    UsedPcrCom getUsedPcrCom(HttpContext context, OperatePcrComDto operPcrCom) throws ServiceException;
}
