/*
 * Gson-mapped request body carrying a list of Task entries under the JSON key taskInfos, stored
 * and returned without copying.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskReqDto {

    @SerializedName("taskInfos")
    private List<Task> taskInfos;

    public List<Task> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<Task> taskInfos) {
        this.taskInfos = taskInfos;
    }
}
