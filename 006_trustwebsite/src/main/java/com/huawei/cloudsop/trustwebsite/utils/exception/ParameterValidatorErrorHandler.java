/*
 * Turns the validator's per-parameter results into a single JSON error response with HTTP status
 * 200. The map goes from parameter name to result. For each ValidatorResult that failed, the first
 * error message of that parameter becomes the error code. If that message is only the parameter's
 * own name, the code becomes the generic "para.illegal". When no entry has failed, an error DTO
 * with no code set is still written.
 */
package com.huawei.cloudsop.trustwebsite.utils.exception;

import com.google.gson.Gson;
import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;
import com.huawei.cloudsop.trustwebsite.utils.constant.ErrorCodeConstants;
import com.huawei.security.validator.bean.ErrorMessage;
import com.huawei.security.validator.bean.ValidatorResult;
import com.huawei.security.validator.outerinterface.ValidateErrorHandler;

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

public class ParameterValidatorErrorHandler implements ValidateErrorHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParameterValidatorErrorHandler.class);

    @Override
    public void handler(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, HashMap<String, Object> hashMap) {
        LOGGER.info("ParameterValidatorErrorHandler start.");
        // Values that are not ValidatorResult instances are skipped, as are results that passed.
        Set<Map.Entry<String, Object>> validatorSet = hashMap.entrySet();
        RequestErrorDto requestError = new RequestErrorDto();
        Gson gson = new Gson();
        for (Iterator<Map.Entry<String, Object>> validatorIterator = validatorSet.iterator(); validatorIterator.hasNext(); ) {
            Map.Entry<String, Object> validatorEntity = validatorIterator.next();
            Object value = validatorEntity.getValue();
            if (value instanceof ValidatorResult) {
                boolean validateResult = ((ValidatorResult) value).isValidateResule();
                if (!validateResult) {
                    List<ErrorMessage> errorList = ((ValidatorResult) value).getErrorMessageParams();
                    if (errorList != null) {
                        // Only the first error message of a failing parameter is read; the others
                        // are ignored.
                        String errorCode = errorList.get(0).getErrorMessage();
                        LOGGER.error("url:{}, param:{}, errorMsg:{}",
                            httpServletRequest.getRequestURL(), validatorEntity.getKey(), errorCode);

                        // For example, key "deviceName" with message "deviceName" gives
                        // "para.illegal", while a message such as "device.name.is.null" is kept as
                        // the code.
                        if (validatorEntity.getKey().equals(errorCode)) {
                            errorCode = ErrorCodeConstants.PARA_ILLEGAL;
                        }

                        // Each failing parameter overwrites the previous code. Since HashMap
                        // iteration order is unspecified, the code reported when several
                        // parameters fail depends on that order.
                        requestError.setErrorCode(errorCode);
                    }
                }
            }
        }
        // The failure travels in the JSON body, not in the HTTP status.
        httpServletResponse.setStatus(HttpServletResponse.SC_OK);
        try {
            httpServletResponse.getWriter().write(gson.toJson(requestError));
        } catch (IOException e) {
            LOGGER.error("Exception when set response message failed");
            // Only a failed write of the body switches the status to 500.
            httpServletResponse.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        LOGGER.info("ParameterValidatorErrorHandler end.");
    }
}
