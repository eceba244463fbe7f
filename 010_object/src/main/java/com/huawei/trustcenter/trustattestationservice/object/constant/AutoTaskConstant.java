/*
 * Shared constants for the automatic attestation task: its scheduler name and group, timing rates
 * and delays, a global config name, and two fixed 64-character hex strings. The private
 * constructor stops anyone from creating an instance, so the class is used only through its static
 * fields.
 */
package com.huawei.trustcenter.trustattestationservice.object.constant;

public class AutoTaskConstant {
    public static final String AUTO_ATTESTATION_TASK_NAME = "AUTO_ATTESTATION_TASK_NAME";

    public static final String AUTO_ATTESTATION_TASK_GROUP = "AUTO_ATTESTATION_TASK_GROUP";

    public static final long SECOND_RATE = 1000;

    public static final long MIMUTE_RATE = 60000;

    public static final int DELAY_SCHEDULER_SECOND = 30;

    public static final int DEFAULT_CLEANLOG_INTERVAL_MINUTES = 1;

    public static final String GLOBAL_CONFIG_NAME = "GLOBAL_CONFIG_NAME";

    public static final long THOUSAND_RATE = 1000;

    // 0000000000000000000000000000000000000000000000000000000000000000
    public static final String SHA256_ZERO = "0000000000000000000000000000000000000000000000000000000000000000";

    // FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF
    public static final String SHA256_F = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

    private AutoTaskConstant() {
    }
}
