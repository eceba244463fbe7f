/*
 * Makes each request object check itself, reporting failure by throwing ValidatorException.
 */
package com.huawei.trustcenter.trustattestationservice.utils.entity;

import com.huawei.trustcenter.trustattestationservice.utils.exception.ValidatorException;

public interface RequestDto {
    
    void validator() throws ValidatorException;
}
