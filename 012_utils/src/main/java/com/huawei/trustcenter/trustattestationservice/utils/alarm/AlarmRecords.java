/*
 * Flat record of an alarm to raise or clear, with fields for the managed element, the originating
 * system, the alarm's identity and cause, its severity and the time it occurred; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.huawei.trustcenter.trustattestationservice.utils.alarm;

import lombok.Data;

/**
 * 上报或清除告警的记录
 */
@Data
public class AlarmRecords {
    private String meName;
    private String nativeMeDn;
    private long meDn;
    private String meCategory;
    private String meType;
    private String productName;
    private String deviceTypeId;
    private long originSystemId;
    private String originSystem;
    private String originSystemType;
    private String originSystemName;
    private int category;
    private String probableCause;
    private int clearCategory;
    private long occurUtc;
    private String moi;
    private String matchKey;
    private int eventType;
    private String alarmName;
    private int severity;
    private String alarmGroupId;
    private String alarmId;
}
