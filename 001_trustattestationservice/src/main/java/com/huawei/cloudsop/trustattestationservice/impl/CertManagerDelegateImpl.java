package com.huawei.cloudsop.trustattestationservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trustattestationservice.delegate.CertManagerDelegate;
import com.huawei.cloudsop.trustattestationservice.model.AkTypeDto;
import com.huawei.trustcenter.trustattestationservice.cert.dto.QueryAkTypeDto;
import com.huawei.trustcenter.trustattestationservice.cert.model.AkTypeInfo;
import com.huawei.trustcenter.trustattestationservice.cert.service.AkTypeService;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads and saves the AK type setting. modifyAkType converts the incoming DTO to an AkTypeInfo and
 * saves it through AkTypeService. It returns an empty RequestErrorDto on success and the
 * validator's error code on a ValidatorException. queryAkType serializes whatever the service
 * returns. A ServiceException from either method is not caught and reaches the caller.
 */
@Component
public class CertManagerDelegateImpl implements CertManagerDelegate {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertManagerDelegateImpl.class);

    /**
     * Injected by Spring. It holds both the save and the read of the AK type.
     */
    @Autowired
    private AkTypeService akTypeService;

    @Override
    public String modifyAkType(HttpContext context, AkTypeDto akTypeDto) throws ServiceException {
        RequestErrorDto requestError = new RequestErrorDto();
        String result;
        try {
            // The conversion and the save both sit inside the try, so a ValidatorException from
            // either becomes an error code instead of reaching the caller.
            AkTypeInfo akTypeInfo = new AkTypeInfo(akTypeDto);
            akTypeService.saveAkType(akTypeInfo);
            // Nothing is set on the DTO here, so success is signaled by an error code that was
            // never set.
            result = JsonTool.getInstance().objectToString(requestError);
        } catch (ValidatorException e) {
            LOGGER.error("validate failed.");
            // Only the validator's code is copied. The exception message is not put into the
            // response.
            requestError.setErrorCode(e.getErrorCode());
            result = JsonTool.getInstance().objectToString(requestError);
        }
        return result;
    }

    @Override
    public String queryAkType(HttpContext context) throws ServiceException {
        // No validation or mapping happens on the read path. The service DTO is returned as it is.
        QueryAkTypeDto queryAkTypeDto = this.akTypeService.getAkType();
        return JsonTool.getInstance().objectToString(queryAkTypeDto);
    }
}
