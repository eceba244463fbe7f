/*
 * Reacts to a certificate-change message. It parses the value into AffectedServicesDto and
 * forwards the affected services to certChangeProService.certModifyPro. A parse failure and a
 * false result from certModifyPro both become an AMSException for the caller. A message listing no
 * services, whether null or empty, is accepted and does nothing.
 */
package com.huawei.trustcenter.trustattestationservice.object.asynchronous.mq.handler;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.trustcenter.trustattestationservice.cert.dto.AffectedServicesDto;
import com.huawei.trustcenter.trustattestationservice.cert.service.CertChangeProService;
import com.huawei.trustcenter.trustattestationservice.mq.handler.AbstractMessageHandler;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

/**
 * CertChangeMessageHandler
 *
 */
public class CertChangeMessageHandler extends AbstractMessageHandler {

    /**
     * dispatchMessage
     *
     * @param key
     * @param valueList
     * @throws AMSException
     */
    @Override
    public void dispatchMessage(String key, String valueList) throws AMSException {
        AffectedServicesDto values;
        try {
            values = JsonTool.getInstance()
                    .stringToObject(valueList, AffectedServicesDto.class);
        } catch (ServiceException e) {
            // The ServiceException is replaced by a plain message, so its cause is not passed on.
            throw new AMSException("failed to parse data");
        }
        if (values.getAffectedServices() == null || values.getAffectedServices().isEmpty()) {
            // Returns before the service bean is looked up, so an empty message needs no context
            // access.
            return;
        }
        CertChangeProService certChangeProService =
                ApplicationContextProvider
                        .getBean("certChangeProService", CertChangeProService.class);
        // A false result from certModifyPro is turned into an exception so the caller sees the
        // failure.
        if (!certChangeProService.certModifyPro(values.getAffectedServices())) {
            throw new AMSException("cert processing failed");
        }
    }
}
