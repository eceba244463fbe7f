package com.huawei.cloudsop.trustwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustwebsite.model.AkTypeDto;
import com.huawei.cloudsop.trustwebsite.model.QueryAkTypeDto;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

/**
 * 证书管理接口类
 */
public interface CertManagerDelegate {
    /**
     * 修改远程证明视图所用证书
     * @param context http上下文
     * @param ak 获取此时选中证书
     * @return RequestErrorDto 更新结果
     * @throws ServiceException
     */
    RequestErrorDto updateAktype(HttpContext context, AkTypeDto ak) throws ServiceException;

    /**
     * 查询远程证明视图所用证书
     * @param context http上下文
     * @return QueryAkTypeDto 查询所使用的证书类型
     * @throws ServiceException
     */
    QueryAkTypeDto searchAktype(HttpContext context) throws ServiceException;
}
