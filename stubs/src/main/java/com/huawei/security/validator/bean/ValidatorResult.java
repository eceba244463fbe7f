/*
 * Stand-in for the result of the platform's parameter validator for one parameter.
 */
package com.huawei.security.validator.bean;

import java.util.List;

public class ValidatorResult {
    private boolean validateResule;

    private List<ErrorMessage> errorMessageParams;

    public ValidatorResult(boolean validateResule, List<ErrorMessage> errorMessageParams) {
        this.validateResule = validateResule;
        this.errorMessageParams = errorMessageParams;
    }

    public boolean isValidateResule() {
        return validateResule;
    }

    public List<ErrorMessage> getErrorMessageParams() {
        return errorMessageParams;
    }
}
