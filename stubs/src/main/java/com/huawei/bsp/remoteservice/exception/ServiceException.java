/*
 * Stand-in for the platform's remote-service exception: carries an error key (message), an optional id, and an
 * HTTP status that standin.RoaHost answers with.
 */
package com.huawei.bsp.remoteservice.exception;

public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String id;

    private final int httpCode;

    public ServiceException() {
        this(null, null, 500, null);
    }

    public ServiceException(String message) {
        this(null, message, 500, null);
    }

    public ServiceException(Throwable cause) {
        this(null, cause == null ? null : cause.getMessage(), 500, cause);
    }

    public ServiceException(String id, String message) {
        this(id, message, 500, null);
    }

    public ServiceException(String id, int httpCode, ExceptionArgs args) {
        this(id, id, httpCode, null);
    }

    private ServiceException(String id, String message, int httpCode, Throwable cause) {
        super(message, cause);
        this.id = id;
        this.httpCode = httpCode;
    }

    public String getId() {
        return id;
    }

    public String getOriginDetailMessage() {
        return getMessage();
    }

    public int getHttpCode() {
        return httpCode;
    }
}
