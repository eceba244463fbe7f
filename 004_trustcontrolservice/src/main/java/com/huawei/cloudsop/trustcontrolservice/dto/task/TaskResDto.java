/*
 * Gson-mapped response body mapping the JSON key neAttestationTaskStatus to a list of TaskRes
 * entries; Gson leaves the list null when that key is absent.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskResDto {

    @SerializedName("neAttestationTaskStatus")
    private List<TaskRes> neAttestationTaskStatus;

    public List<TaskRes> getNeAttestationTaskStatus() {
        return neAttestationTaskStatus;
    }

    public void setNeAttestationTaskStatus(List<TaskRes> neAttestationTaskStatus) {
        this.neAttestationTaskStatus = neAttestationTaskStatus;
    }
}
