/*
 * Handles baseline task notifications by passing the path DTO to the baseline process service and
 * returning its result serialized as JSON. An AMSException becomes a JSON error body carrying its
 * error code instead of propagating. Other exceptions from the service are not caught.
 */
package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.NotificationDelegate;
import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;
import com.huawei.trustcenter.trustattestationservice.baseline.service.BaselineProcessService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**receive baseline task notifications
 */
@Component
public class NotificationDelegateImpl implements NotificationDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(NotificationDelegateImpl.class);

    @Autowired
    private BaselineProcessService baselineProcessService;

    @Override
    public String notifyBaselineTask(HttpContext httpContext, BaselinePathDto baselinPathDto)
            throws ServiceException {
        // The start and end log entries carry epoch milliseconds, so their difference gives the
        // processing time.
        LOGGER.info("begin notify baseline task:{}", System.currentTimeMillis());
        // Created before the call so the catch block has an object to hold the error code; on
        // success it is replaced by the service's result.
        RequestErrorDto requestErrorDto = new RequestErrorDto();

        try {
            requestErrorDto = baselineProcessService.dealBaseline(baselinPathDto);
            LOGGER.info("end notify baseline task:{}", System.currentTimeMillis());
        } catch (AMSException e) {
            LOGGER.error("not support baseline mode.");
            requestErrorDto.setErrorCode(e.getErrorCode());
        }

        return  JsonTool.getInstance().objectToString(requestErrorDto);
    }
}
