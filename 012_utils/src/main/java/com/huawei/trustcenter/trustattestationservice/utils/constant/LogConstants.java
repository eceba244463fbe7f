package com.huawei.trustcenter.trustattestationservice.utils.constant;

/**
 * Values are dotted keys, except TRUST_CENTER, which is a plain name, and the two int settings.
 * The network synchronization keys, the baseline keys and ERROR_REASON carry an "ams." prefix.
 * QUERY_TRUST_REPORT, TIME_VERIFY and the certificate keys do not, so a filter on that prefix
 * finds only part of the set. LOG_RESEND_INTERVAL_TIME of 30000 equals 30 * Units.SECOND. With
 * LOG_RESEND_TIME of 5, 5 × 30000 = 150000, which is 2.5 * Units.MINUTE.
 */
public final class LogConstants {
    /*
     * Constant definition, non-instancing classes
     */
    private LogConstants() {
    }

    /**
     * query trust report
     */
    public static final String QUERY_TRUST_REPORT = "query.trust.report";

    /**
     * time.verify
     */
    public static final String TIME_VERIFY = "time.verify";

    /**
     * Delete the baseline time used
     */
    public static final String TIME_DELETE_BASELINE = "ams.delete.baseline";

    /**
     * Send sync baseline request
     */
    public static final String SEND_SYNC_BASELINE_REQUEST = "ams.send.sync.baseline.request";

    /**
     * Synchronize baseline information
     */
    public static final String SYNC_BASELINE = "ams.sync.baseline";

    /**
     * LOG_RESEND_TIME
     */
    public static final int LOG_RESEND_TIME = 5;
    /**
     * LOG_RESEND_INTERVAL_TIME
     */
    public static final int LOG_RESEND_INTERVAL_TIME = 30000;

    /**
     * TrustCenter
     */
    public static final String TRUST_CENTER = "TrustCenter";
    /**
     * Log of synchronizing network operations
     */
    public static final String SYN_NET_OPERATE = "ams.syn.net.operate";
    /**
     * Log of the network synchronization result
     */
    public static final String SYN_NET_RESULT = "ams.syn.net.result";
    /**
     * Synchronize node result log
     */
    public static final String SYN_NODE_RESULT = "ams.syn.node.result";
    /**
     * Synchronization Network Time Report
     */
    public static final String SYN_TIME = "ams.syn.time";
    /**
     * Number of items added by network synchronization
     */
    public static final String ADD_SIZE = "ams.add.size";
    /**
     * Number of items deleted by network synchronization
     */
    public static final String DELETE_SIZE = "ams.delete.size";
    /**
     * Number of items updated by network synchronization
     */
    public static final String UPDATE_SIZE = "ams.update.size";
    /**
     * Number of items failed in network synchronization
     */
    public static final String FAIL_SIZE = "ams.fail.size";

    /**
     * register cert
     */
    public static final String REGISTER_CERT = "register.cert";

    /**
     * preset cert
     */
    public static final String PRESET_CERT = "preset.cert";

    /**
     * update cert
     */
    public static final String UPDATE_CERT = "update.cert";

    /**
     * Notification cert
     */
    public static final String CERT_NOTIFY = "cert.notify";

    /**
     * Notification certificate success message
     */
    public static final String CERT_NOTIFY_SUCCESS = "cert.notify.success";

    /**
     * Notification certificate failure message
     */
    public static final String CERT_NOTIFY_FAIL = "cert.notify.fail";

    /**
     * Error reason log
     */
    public static final String ERROR_REASON = "ams.error.reason";
}
