/*
 * Defines the health-check contract: the method returns nothing, so a ServiceException is its only
 * way to report a problem.
 */
package com.huawei.cloudsop.trustcontrolservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface TrustControlServiceHealthDelegate
{
	public void healthCheck(HttpContext httpContext) throws ServiceException;

}
