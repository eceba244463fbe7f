/*
 * Lombok-generated data holder from which ReportAlarm takes the per-alarm values (id, name,
 * severity, event type, moi, cause) for report and clear records.
 */
package com.huawei.trustcenter.trustattestationservice.utils.alarm;

import lombok.Data;

@Data
public class AlarmInfo {
    private int clearCategory;
    private String alarmId;
    private String alarmName;
    private int severity;
    private String matchKey;
    private int eventType;
    private String moi;
    private String probableCause;
}
