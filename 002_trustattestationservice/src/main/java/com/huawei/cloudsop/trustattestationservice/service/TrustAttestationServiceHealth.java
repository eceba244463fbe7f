/*
 * Answers GET /trustattestationservice/v1/healthcheck by calling
 * TrustAttestationServiceHealthDelegate. The method returns no body, so a ServiceException from
 * the delegate is the only way this code reports a failure.
 */
package com.huawei.cloudsop.trustattestationservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.TrustAttestationServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("com.huawei.cloudsop.trustattestationservice.service.TrustAttestationServiceHealth")
@Path("/trustattestationservice/v1/healthcheck")
@Target("TrustAttestationServiceHealth")
public class TrustAttestationServiceHealth {

    @Autowired
    private TrustAttestationServiceHealthDelegate delegate;

    /**
     * 检查服务的健康状况
     *
     * @param httpContext
     */
    @GET
    public void healthCheck(HttpContext httpContext) throws ServiceException {
        // The delegate call is the whole check; if it returns normally, the method completes with
        // no response value.
        delegate.healthCheck(httpContext);
    }
}
