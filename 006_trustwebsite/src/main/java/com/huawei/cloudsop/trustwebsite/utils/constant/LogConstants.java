package com.huawei.cloudsop.trustwebsite.utils.constant;

/**
 * log contants
 *
 **/
public final class LogConstants {
    /**
     * Top-level log category that the operation keys below are grouped under.
     */
    public static final String CONFIGURATION_MANAGEMENT = "configuration.management";
    // modify the trust policy
    public static final String MODIFY_TRUST_POLICY = "ams.modifyTrustPolicy";
    // update the pcr info
    public static final String OPERATION_UPDATE_PCR_INFO = "ams.updateTrustPolicyInfo";
    // add the pcr info
    public static final String OPERATION_ADD_PCR_INFO = "ams.addTrustPolicyInfo";
    // delete the pcr info
    public static final String OPERATION_DELETE_PCR_INFO = "ams.deleteTrustPolicyInfo";
    // create an object snapshot
    public static final String OPERATION_CREATE_OBJECT_SNAPSHOT = "ams.createObjectSnapshot";
    // create a node snapshot
    public static final String OPERATION_CREATE_NODE_SNAPSHOT = "ams.createNodeSnapshot";
    // update a snapshot
    public static final String OPERATION_UPDATE_SNAPSHOT = "ams.updateSnapshot";
    // baseline management
    public static final String BASELINE_MANAGEMENT = "ams.baseline.management";
    // delete a file from a baseline
    public static final String BASELINE_DRELETE_FILE = "ams.baselineDeleteFile";

    // real time verificate
    public static final String OPERATION_REAL_TIME_VERIFICATE = "ams.realTimeVerify";


    // add a file into a baseline
    public static final String BASELINE_ADD_FILE = "ams.baselineAddFile";

    // modify the ak type
    public static final String AKTYPE_MODIFY = "aktype.modify";

    // physical machine
    public static final String PHYSICAL_MACHINE = "ams.physical";
    // network device
    public static final String NETWORK_MACHINE = "ams.network";
    // transport gateway
    public static final String TRANSPORT_MACHINE = "ams.transport";

    /**
     * Fallback value when a machine type or other log field can't be resolved.
     */
    public static final String UNKNOWN = "unknown";

    /**
     * Number of resend attempts for a log record; five resends spaced 30000 apart wait 150000 in
     * total, in the interval's unit.
     */
    public static final int LOG_RESEND_TIME = 5;
    /**
     * Pause between two resend attempts.
     */
    public static final int LOG_RESEND_INTERVAL_TIME = 30000;

    /**
     * log system constants
     */
    public static final String TRUST_CENTER = "TrustCenter";
    /**
     * Log key for the dashboard.
     */
    public static final String TRUST_DASHBOARD = "trust.dashboard";

    /**
     * Keys for named parameters attached to a log record, not operation names.
     */
    public static final String ERROR_REASON = "ams.error.reason";
    public static final String FAIL_REASON = "fail.reason";
    public static final String OPERATE_OBJECT_ID = "ams.operate.object.id";
    public static final String UPDATE_REASON = "ams.update.reason";
    public static final String PCR_INDEX = "ams.pcr.index";

    /**
     * Holds constants only; no instances.
     */
    private LogConstants() {
    }
}
