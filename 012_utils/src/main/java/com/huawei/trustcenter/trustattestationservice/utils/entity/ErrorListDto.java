/*
 * Wraps a list of RequestErrorDto entries; the setter stores the given reference and the getter
 * returns that same list, so callers share it.
 */
package com.huawei.trustcenter.trustattestationservice.utils.entity;

import java.util.List;

public class ErrorListDto {

    private List<RequestErrorDto> errorDtoList;

    public List<RequestErrorDto> getErrorDtoList() {
        return errorDtoList;
    }

    public void setErrorDtoList(List<RequestErrorDto> errorDtoList) {
        this.errorDtoList = errorDtoList;
    }
    
}
