/*
 * Bundles several RequestErrorDto objects into one value; the list starts null, and
 * setErrorDtoList stores the given list itself, so later changes by the caller show through.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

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
