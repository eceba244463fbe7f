/*
 * Stand-in for the platform message queue: a failure of the queue.
 */
package com.huawei.cloudsop.mq.exception;

public class MqException extends Exception {
    private static final long serialVersionUID = 1L;

    public MqException(String message, Throwable cause) {
        super(message, cause);
    }
}
