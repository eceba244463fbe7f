/*
 * Carries a list of attestation log entries on top of the members inherited from RequestErrorDto.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import com.huawei.cloudsop.trustwebsite.model.RequestErrorDto;

import java.util.ArrayList;
import java.util.List;

public class AttestationLogDto extends RequestErrorDto {
    /**
     * Starts as an empty list, so getData returns null only after setData(null); setData keeps the
     * caller's list itself rather than a copy.
     */
    private List<AttestationLogContext> data = new ArrayList<>();

    public List<AttestationLogContext> getData() {
        return data;
    }

    public void setData(List<AttestationLogContext> data) {
        this.data = data;
    }
}
