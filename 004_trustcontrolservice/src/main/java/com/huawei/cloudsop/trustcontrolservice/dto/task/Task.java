package com.huawei.cloudsop.trustcontrolservice.dto.task;

/**
 * One task to query, an element of "taskInfos".
 */
public class Task {
    private String taskId;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
