/*
 * Builds alarm records for raising or clearing an alarm from an AlarmInfo and sends them to the
 * fault management alarm endpoint. Callers first get a record from getReportAlarmRecords or
 * getCleanAlarmRecords. Both fill it through constructAlarmRecords and alarmCommon, using the
 * per-alarm values plus fixed source identity constants. The record is then passed to reportAlarm,
 * which PUTs it as a one-element JSON array and returns whether the call was accepted. All members
 * are static and the class keeps no mutable state.
 */
package com.huawei.trustcenter.trustattestationservice.utils.alarm;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.clientsdk.JsonUtil;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.trustcenter.trustattestationservice.utils.RestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * ReportAlarm
 *
 */
public class ReportAlarm {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportAlarm.class);
    /**
     * Network element domain to which the alarm source belongs
     */
    private static final long ME_DN = 2L;
    private static final String NATIVE_ME_DN = "OS=1";
    /**
     * Network element name
     */
    private static final String ME_NAME = "OSS";
    /**
     * Source system ID. The default value is 0.
     */
    private static final long ORIGIN_SYSTEM_ID = 0;
    private static final String ORIGIN_SYSTEM = "OSS";
    private static final String ORIGIN_SYSTEM_NAME = "OSS";
    private static final String ORIGIN_SYSTEM_TYPE = "OSS";
    private static final String ME_CATEGORY = "SystemService";
    private static final String ME_TYPE = "OSS";
    private static final String PRODUCT_NAME = "OSS";
    /**
     * Device type ID
     */
    private static final String DEVICE_TYPE_ID = AlarmConstant.ALARM_GROUP_ID;

    /**
     * Values for the record category: CLEAN_ALARM marks a clear, REPORT_ALARM a raise.
     */
    private static final int CLEAN_ALARM = 2;
    private static final int REPORT_ALARM = 1;

    /**
     * Fills the fixed network element and origin system fields, which are the same for every alarm
     * this class builds.
     */
    private static void alarmCommon(AlarmRecords alarmRecords) {
        alarmRecords.setMeName(ME_NAME);
        alarmRecords.setNativeMeDn(NATIVE_ME_DN);
        alarmRecords.setMeDn(ME_DN);
        alarmRecords.setMeCategory(ME_CATEGORY);
        alarmRecords.setMeType(ME_TYPE);
        alarmRecords.setProductName(PRODUCT_NAME);
        alarmRecords.setDeviceTypeId(DEVICE_TYPE_ID);
        alarmRecords.setOriginSystemId(ORIGIN_SYSTEM_ID);
        alarmRecords.setOriginSystem(ORIGIN_SYSTEM);
        alarmRecords.setOriginSystemType(ORIGIN_SYSTEM_TYPE);
        alarmRecords.setOriginSystemName(ORIGIN_SYSTEM_NAME);
    }

    /**
     * Construct alarm information that needs to be reported
     *
     * @param alarmInfo alarmInfo
     * @return: AlarmRecords
     */
    public static AlarmRecords getReportAlarmRecords(AlarmInfo alarmInfo) {
        LOGGER.info("Assembly alarm information");

        AlarmRecords alarmRecordInfo = new AlarmRecords();
        alarmRecordInfo.setCategory(REPORT_ALARM);
        // Only raised alarms carry the probable cause; the clear path never sets it.
        alarmRecordInfo.setProbableCause(alarmInfo.getProbableCause());
        constructAlarmRecords(alarmRecordInfo, alarmInfo);
        return alarmRecordInfo;
    }

    /**
     * Constructing the Alarm Information that Needs to Be Cleared
     *
     * @param alarmInfo alarmInfo
     * @return: AlarmRecords
     */
    public static AlarmRecords getCleanAlarmRecords(AlarmInfo alarmInfo) {
        LOGGER.info("Assembly alarm information");

        AlarmRecords alarmRecordInfo = new AlarmRecords();
        alarmRecordInfo.setCategory(CLEAN_ALARM);
        constructAlarmRecords(alarmRecordInfo, alarmInfo);
        return alarmRecordInfo;
    }

    private static void constructAlarmRecords(AlarmRecords alarmRecordInfo, AlarmInfo alarmInfo) {
        // The clear category is always AUTO_CLEAR_LABEL; the clearCategory held in AlarmInfo is
        // not read.
        alarmRecordInfo.setClearCategory(AlarmConstant.AUTO_CLEAR_LABEL);
        // Occurrence time is the current time in epoch milliseconds, taken when the record is
        // built rather than when it is sent.
        alarmRecordInfo.setOccurUtc(new Date().getTime());

        // The match key is built here instead of taken from AlarmInfo's matchKey. Long plus String
        // concatenation gives, for moi m1 and alarm id a1, 0 + OS=1 + m1 + 100000 + a1 =
        // 0OS=1m1100000a1, so report and clear records for the same moi and alarm id share one
        // key.
        alarmRecordInfo.setMoi(alarmInfo.getMoi());
        // 告警去重标识
        alarmRecordInfo
                .setMatchKey(
                        ORIGIN_SYSTEM_ID + NATIVE_ME_DN + alarmInfo.getMoi() + DEVICE_TYPE_ID + alarmInfo.getAlarmId());
        // Runs after the per-alarm setters above, and none of the fields it sets are written again
        // afterwards.
        alarmCommon(alarmRecordInfo);
        alarmRecordInfo.setEventType(alarmInfo.getEventType());
        alarmRecordInfo.setAlarmName(alarmInfo.getAlarmName());
        alarmRecordInfo.setSeverity(alarmInfo.getSeverity());
        alarmRecordInfo.setAlarmGroupId(AlarmConstant.ALARM_GROUP_ID);
        alarmRecordInfo.setAlarmId(alarmInfo.getAlarmId());

    }

    /**
     * report alarm
     *
     * @param alarmRecordInfo alarmRecordInfo
     * @return: boolean
     */
    public static boolean reportAlarm(AlarmRecords alarmRecordInfo) {
        LOGGER.info("enter reportAlarm");
        // Marshalled as a list, so the body is a JSON array holding this one record.
        List<AlarmRecords> alarmRecordsList = new ArrayList<>();
        alarmRecordsList.add(alarmRecordInfo);

        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        try {
            restfulParametes.setRawData(JsonUtil.marshal(alarmRecordsList));
        } catch (IOException e) {
            LOGGER.error("alarmRecords parsing error");
            return false;
        }

        RestfulResponse response = null;
        try {
            // Every failure path, whether serialization, transport, empty response or wrong
            // status, returns false instead of throwing.
            response = RestUtil.getRestfulResponse(RequestMethod.PUT, AlarmConstant.ALARM_URL, restfulParametes,
                    null);
        } catch (ServiceException e) {
            LOGGER.error("report alarm failed");
            return false;
        }
        if (null == response || null == response.getResponseContent()) {
            LOGGER.error("alarms response is null.");
            return false;
        }
        int status = response.getStatus();
        // Only 202 counts as success here, unlike the 200 expected when registering definitions.
        if (status != 202) {
            LOGGER.error("alarms response is failed:{}", status);
            return false;
        }
        LOGGER.warn("send alarm success. " + status);
        return true;
    }
}
