package com.huawei.cloudsop.trustattestationservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.model.AkTypeDto;

/**
 * CertManagerDelegate 代理类
 * 
 * 密钥管理部分
 */

public interface CertManagerDelegate {
    /**
     * 修改AK_Type
     * 
     * @param context http请求
     * @param akTypeDto AK_Type修改内容
     * @return 修改AK_Type结果
     * @throws ServiceException 业务异常
     */
    String modifyAkType(HttpContext context, AkTypeDto akTypeDto) throws ServiceException;

    /**
     * 查询AK_Type
     * 
     * @param context http请求
     * @return 查询结果
     * @throws ServiceException 业务异常
     */
    String queryAkType(HttpContext context) throws ServiceException;
}
