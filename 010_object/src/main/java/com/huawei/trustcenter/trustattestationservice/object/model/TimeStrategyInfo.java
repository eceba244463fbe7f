/*
 * Schedule of one timed task, identified by taskName within taskGroup: it repeats every cycle
 * days, starts at the hour held in beginTime and runs for timeLength hours. No field is validated,
 * so a cycle of 0 or a non-numeric beginTime is stored exactly as given.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

/**
 * 定时任务策略
 */
public class TimeStrategyInfo {
    private String taskName;

    private String taskGroup;

    // 周期(天)
    private int cycle;

    // 开始时间 HH
    private String beginTime;

    // 执行时长(小时)
    private int timeLength;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
}
