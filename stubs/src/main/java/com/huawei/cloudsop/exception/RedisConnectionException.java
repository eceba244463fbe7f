/*
 * Stand-in for the platform's Redis connection failure.
 */
package com.huawei.cloudsop.exception;

public class RedisConnectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public RedisConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
