/*
 * Task state labels kept as plain strings: FINISHED, RUNNING and FAIL.
 */
package com.huawei.cloudsop.trustcontrolservice.constant;

public final class Status {

    public static final String FINISHED = "FINISHED";

    public static final String RUNNING = "RUNNING";

    public static final String FAIL = "FAIL";
}
