/*
 * Builds the description of the single untrusted-object alarm and clears that alarm once the
 * object DAO reports no untrusted objects left. The clear path reuses getReportObjectAlarmInfo, so
 * its request carries the same identifying fields as any alarm built here.
 */
package com.huawei.trustcenter.trustattestationservice.object.util.alarm;

import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.trustcenter.trustattestationservice.object.dao.ObjectInfoDao;
import com.huawei.trustcenter.trustattestationservice.utils.alarm.AlarmInfo;
import com.huawei.trustcenter.trustattestationservice.utils.alarm.AlarmRecords;
import com.huawei.trustcenter.trustattestationservice.utils.alarm.ReportAlarm;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能描述:对象告警
 */
@Service
public class ObjectAlarmService {
    /**
     * Set on every AlarmInfo built in this class, so raising and clearing use one identifier.
     */
    private static final String UNTRUST_OBJECT_ALARM_ID = "921";

    /**
     * Its keys are the object types whose untrusted counts are summed before the alarm may be
     * cleared.
     */
    private static final Map<ObjectType, String> OBJECT_TYPE_MAP = new HashMap<>();

    static {
        OBJECT_TYPE_MAP.put(ObjectType.HOST_TYPE, "ams.physical");
        OBJECT_TYPE_MAP.put(ObjectType.NET_TYPE, "ams.network");
        OBJECT_TYPE_MAP.put(ObjectType.TRANSPORT_TYPE, "ams.transport");
        OBJECT_TYPE_MAP.put(ObjectType.WIRELESS_TYPE, "ams.wireless");
    }

    @Autowired
    private ObjectInfoDao objectInfoDao;

    /**
     * 构建可信度告警信息
     *
     * @return AlarmInfo
     */
    public AlarmInfo getReportObjectAlarmInfo() {
        List<String> param = new ArrayList<>();
        // The localized device-type text becomes the single format argument of the MOI message.
        param.add(MessageUtil.getMessage("device.type"));
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setAlarmId(UNTRUST_OBJECT_ALARM_ID);
        alarmInfo.setAlarmName(MessageUtil.getMessage("object.untrust.alarm.name"));
        alarmInfo.setMoi(MessageUtil.getMessage("object.untrust.alarm.moi", param.toArray()));
        alarmInfo.setProbableCause(MessageUtil.getMessage("object.untrust.alarm.cause"));
        alarmInfo.setSeverity(2);
        alarmInfo.setEventType(9);
        return alarmInfo;
    }

    /**
     * 清除可信度告警
     *
     * @param objectType 对象类型
     */
    public void cleanObjectAlarmInfo(ObjectType objectType) {
        // The alarm is shared by all object types, so it is cleared only when no object of any
        // type is still untrusted. While any remains, the alarm is left in place.
        int count = objectInfoDao.queryByTrustStatusAndObjectType(TrustType.UNTRUSTED, objectType);
        // Skipping the passed type stops it being counted twice. For example, with HOST_TYPE
        // passed, the host count comes from the first query and net, transport and wireless are
        // each added once. A type outside the map is still counted, by the first query only.
        for (ObjectType otherType : OBJECT_TYPE_MAP.keySet()) {
            if (!otherType.equals(objectType)) {
                count += objectInfoDao.queryByTrustStatusAndObjectType(TrustType.UNTRUSTED, otherType);
            }
        }
        if (0 == count) {
            AlarmInfo alarmInfo = getReportObjectAlarmInfo();
            // Clear records come from a freshly built alarm info, so they carry the same ID, name
            // and MOI that getReportObjectAlarmInfo gives every caller.
            AlarmRecords alarmRecords = ReportAlarm.getCleanAlarmRecords(alarmInfo);
            ReportAlarm.reportAlarm(alarmRecords);
        }
    }
}
