/*
 * Stand-in for the platform message queue: a failed commit of consumed records.
 */
package com.huawei.cloudsop.mq.exception;

public class CommitFailedExceptition extends MqException {
    private static final long serialVersionUID = 1L;

    public CommitFailedExceptition(String message, Throwable cause) {
        super(message, cause);
    }
}
