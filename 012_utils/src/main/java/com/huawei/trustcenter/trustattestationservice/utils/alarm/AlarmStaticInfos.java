/*
 * Wrapper matching the top level of the alarm definitions file, whose list sits under the key
 * named in the annotation.
 */
package com.huawei.trustcenter.trustattestationservice.utils.alarm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlarmStaticInfos {
    @SerializedName("AlarmStaticInfo")
    List<AlarmStaticInfo> alarmStaticInfo;

    public List<AlarmStaticInfo> getAlarmStaticInfo() {
        return alarmStaticInfo;
    }

    public void setAlarmStaticInfo(List<AlarmStaticInfo> alarmStaticInfo) {
        this.alarmStaticInfo = alarmStaticInfo;
    }
}
