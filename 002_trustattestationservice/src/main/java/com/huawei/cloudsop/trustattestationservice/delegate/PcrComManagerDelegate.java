package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.OperatePcrComDto;
import com.huawei.cloudsop.trustattestationservice.model.PcrComDto;

/**
 * PcrComManagerDelegate 代理类
 * 
 * PCR组合配置管理
 */

public interface PcrComManagerDelegate {
    /**
     * 查询对象使用的组合配置
     * 
     * @param context http请求
     * @param operatePcrComDto PCR组合实体类
     * @return 查询结果
     * @throws ServiceException 业务异常
     */
    String getUsedPcrCom(HttpContext context, OperatePcrComDto operatePcrComDto) throws ServiceException;

    /**
     * 按对象类型查询组合配置
     * 
     * @param context http请求
     * @param objectType 对象类型
     * @return 查询结果
     * @throws ServiceException 业务异常
     */
    String getPcrCombinationList(HttpContext context, String objectType) throws ServiceException;

    /**
     * 组合配置修改操作
     * 
     * @param context http请求
     * @param pcrComDto PCR组合
     * @return 修改结果
     * @throws ServiceException 业务异常
     */
    String updatePcrCombinationInfo(HttpContext context, PcrComDto pcrComDto) throws ServiceException;

    /**
     * 组合配置删除操作
     * 
     * @param context http请求
     * @param operatePcrComDto PCR组合实体类
     * @return 删除结果
     * @throws ServiceException 业务异常
     */
    String deletePcrCombinationInfo(HttpContext context, OperatePcrComDto operatePcrComDto) throws ServiceException;
}
