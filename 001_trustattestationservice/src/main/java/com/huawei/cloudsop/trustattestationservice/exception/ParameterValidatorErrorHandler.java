/*
 * Turns the validator's result map for a rejected request into a JSON error body written straight
 * to the servlet response. handler walks every map entry, and setErrorCode copies the first
 * message of each failed ValidatorResult into one shared RequestErrorDto. Because each failure
 * overwrites the same field, only one code survives when several results fail, and HashMap order
 * decides which. The body is the serialized DTO, or a fixed English sentence if serialization
 * throws, and the status is changed to 500 only when the writer itself fails.
 */
package com.huawei.cloudsop.trustattestationservice.exception;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.security.validator.bean.ErrorMessage;
import com.huawei.security.validator.bean.ValidatorResult;
import com.huawei.security.validator.outerinterface.ValidateErrorHandler;
import com.huawei.trustcenter.trustattestationservice.utils.JsonTool;
import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求入参校验失败处理器
 *
 */
public class ParameterValidatorErrorHandler implements ValidateErrorHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterValidatorErrorHandler.class);

    @Override
    public void handler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse,
                        HashMap<String, Object> hashMap) {
        LOGGER.info("ParameterValidatorErrorHandler start.");
        Set<Map.Entry<String, Object>> validatorSet = hashMap.entrySet();
        // 错误响应体
        RequestErrorDto requestError = new RequestErrorDto();
        Iterator<Map.Entry<String, Object>> validatorIterator = validatorSet.iterator();
        while (validatorIterator.hasNext()) {
            Map.Entry<String, Object> validatorEntity = validatorIterator.next();
            Object value = validatorEntity.getValue();
            this.setErrorCode(requestError, value);
        }
        // The status stays 200 for a rejected request, so clients must read errorCode in the body
        // rather than the HTTP status.
        httpServletResponse.setStatus(200);
        httpServletResponse.setContentType("application/json;charset=utf-8");
        String errorMsg = null;
        try {
            try {
                errorMsg =  JsonTool.getInstance().objectToString(requestError);
            } catch (ServiceException e) {
                // The fallback is plain text even though the content type already says JSON.
                errorMsg = "Parameter verification failed";
            }
            httpServletResponse.getWriter().write(errorMsg);
        } catch (IOException e) {
            LOGGER.error("Exception when set response message failed");
            // The body could not be written, so only the status is left to signal the failure.
            httpServletResponse.setStatus(500);
        }
        LOGGER.info("ParameterValidatorErrorHandler end.");
    }


    /**
     * Map values that are not ValidatorResult, and results that passed, leave the DTO untouched. A
     * non-null message list must hold at least one entry, because element 0 is read without a size
     * check.
     */
    private void setErrorCode(RequestErrorDto requestError, Object value) {
        if (value instanceof ValidatorResult) {
            boolean validateResult = ((ValidatorResult) value).isValidateResule();
            if (!validateResult) {
                List<ErrorMessage> errorList = ((ValidatorResult) value).getErrorMessageParams();
                if (errorList != null) {
                    requestError.setErrorCode(errorList.get(0).getErrorMessage());
                }
            }
        }
    }
}
