/*
 * Mutable bean describing one alarm definition loaded from the alarm definitions file by
 * RegisterAlarmDefAndReason. Gson serializes it by field name when it is sent, so renaming a field
 * changes the JSON keys sent to the fault endpoints. Several text fields hold message keys on load
 * and localized text after RegisterAlarmDefAndReason rewrites them.
 */
package com.huawei.trustcenter.trustattestationservice.utils.alarm;

public class AlarmStaticInfo {
    private String alarmId;
    private String originSystemType;
    private String alarmGroupId;
    private String alarmGroupName;
    private int category;
    private int eventType;
    /**
     * Holds a message key when loaded and is replaced in place by its localized text before
     * registration.
     */
    private String alarmName;
    /**
     * Rewritten from message key to localized text, like alarmName.
     */
    private String description;
    private int severity;
    /**
     * Also rewritten to localized text before the definitions are sent.
     */
    private String causes;
    /**
     * Optional: rewritten to localized text only when non-null and non-empty, otherwise sent
     * unchanged.
     */
    private String repairAction;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getOriginSystemType() {
        return originSystemType;
    }

    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    public String getAlarmGroupName() {
        return alarmGroupName;
    }

    public void setAlarmGroupName(String alarmGroupName) {
        this.alarmGroupName = alarmGroupName;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getCauses() {
        return causes;
    }

    public void setCauses(String causes) {
        this.causes = causes;
    }

    public String getRepairAction() {
        return repairAction;
    }

    public void setRepairAction(String repairAction) {
        this.repairAction = repairAction;
    }
}
