/*
 * Periodic check settings read from a response. cycle and timeLength are primitives, so a body
 * missing them leaves 0. For cycle, that equals the documented no-automatic value, and for
 * timeLength it means a zero-minute window.
 */
package com.huawei.cloudsop.trustwebsite.model;

/**
 * 周期性自动校验配置
 */
public class ScheduledTaskDto extends RequestErrorDto {

    /**
     * 自动证明周期(0:不自动 1:每天 2:每周 3:每月 4:每季度 5:每半年 6:每年)
     */
    private int cycle;

    /**
     * 开始执行时间
     */
    private String beginTime;

    /**
     * 随机存活时间(单位:分钟)
     */
    private int timeLength;

    public int getCycle() {
        return cycle;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
}
