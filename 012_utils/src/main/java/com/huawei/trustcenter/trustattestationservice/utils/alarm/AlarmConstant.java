package com.huawei.trustcenter.trustattestationservice.utils.alarm;

/**
 * AlarmConstant
 *
 */
public class AlarmConstant {
    /**
     * autoClearLabel
     */
    public static final int AUTO_CLEAR_LABEL = 1;

    /**
     * infoAlarmType
     */
    public static final int ALARM_REPORT_CATEGORY_INFO = 2;

    /**
     * majorAlarmType
     */
    public static final int ALARM_REPORT_CATEGORY_MAJOR = 2;

    /**
     * criticAlarmType
     */
    public static final int ALARM_REPORT_CATEGORY_CRITIC = 1;

    /**
     * Threshold for a certificate that is not soon expired
     */
    public static final int CERT_NOT_REACH_SOON_EXPIRED_THRESHOLD = 0;


    /**
     * alarm type of eAlarm safeAlarmCert
     */
    public static final int EVENTTYPE_SAFE_ALARM_CERT = 9;

    // alarm url
    public static final String ALARM_URL = "/rest/fault/v1/alarms";

    // alarmdefinition url
    public static final String ALARM_DEFINITION_URL = "/rest/fault/v1/alarm-definitions";

    // alarm reason url
    public static final String ALARM_REASON_URL = "/rest/fault/v1/alarm-reasons";

    /**
     * alarm name is cert not trusted
     */
    public static final String OBJECT_UNTRUST_ALARM_NAME = "object.untrust.alarm.name";

    /**
     * alarm moi of cert not trusted
     */
    public static final String OBJECT_UNTRUST_ALARM_MOI = "object.untrust.alarm.moi";

    /**
     * alarm reason of cert not trusted
     */
    public static final String OBJECT_UNTRUST_ALARM_CAUSE = "object.untrust.alarm.cause";
    /**
     * device type
     */
    public static final String DEVICE_TYPE = "device.type";

    /**
     * ReportAlarm builds its match key from its own ORIGIN_SYSTEM_ID field and never reads this
     * constant. Changing only this value therefore leaves the reported match keys as they are, and
     * both values must be kept equal by hand if they are meant to agree.
     */
    public static final long ORIGIN_SYSTEM_ID = 0L;
    /**
     * alarm groupId
     */
    public static final String ALARM_GROUP_ID = "100000";
}
