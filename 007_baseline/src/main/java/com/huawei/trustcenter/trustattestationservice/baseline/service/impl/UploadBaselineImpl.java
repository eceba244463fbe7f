/*
 * Handles the UPLOAD baseline mode synchronously. dealBaseline runs the inherited
 * processBaselineFile on the request thread and returns the outcome in a RequestErrorDto. Unlike
 * the SYNC mode, this class does no version cleanup and no audit logging.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.service.impl;

import com.huawei.cloudsop.trustattestationservice.model.BaselinePathDto;
import com.huawei.trustcenter.trustattestationservice.baseline.model.BaselineMode;
import com.huawei.trustcenter.trustattestationservice.baseline.service.AbstractSynchronousBaseline;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;
import com.huawei.trustcenter.trustattestationservice.utils.exception.AMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 上传基准服务
 * 
 *
 */
@Service
public class UploadBaselineImpl extends AbstractSynchronousBaseline {

    private static final Logger LOGGER = LoggerFactory.getLogger(UploadBaselineImpl.class);
    
    /* 基准模式 */
    private BaselineMode baselineMode = BaselineMode.UPLOAD;
    
    @Override
    public BaselineMode getBaselineMode() {
        return baselineMode;
    }
    
    @Override
    public RequestErrorDto dealBaseline(final BaselinePathDto baselinePathDto) {
        return uploadBaselineFile(baselinePathDto);
    }
    
    /**
     * 处理上传基准业务
     * @return RequestErrorDto
     */
    private RequestErrorDto uploadBaselineFile(final BaselinePathDto baselinePathDto) {
        LOGGER.info("process upload baseline file.");
        // The error code is set only on failure; on success the DTO is returned as constructed.
        RequestErrorDto requestErrorDto = new RequestErrorDto();
        try {
            processBaselineFile(baselinePathDto.getBaselineFile());
        } catch (AMSException e) {
            LOGGER.error("upload baseline error, add operate log.");
            // Only AMSException is turned into an error code; any other exception propagates to
            // the caller.
            requestErrorDto.setErrorCode(e.getErrorCode());
        }
        return requestErrorDto;
    }
}
