/*
 * Defines the contract that turns an HTTP request context into a service-information string.
 */
package com.huawei.cloudsop.trustcontrolservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface TrustControlServiceDelegate
{
    public String getServiceInfo(HttpContext httpContext)
            throws ServiceException;

}
