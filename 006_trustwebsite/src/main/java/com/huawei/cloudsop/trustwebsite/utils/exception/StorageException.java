package com.huawei.cloudsop.trustwebsite.utils.exception;

/**
 * StorageException is used for describing storage errors
 *
 **/
public class StorageException extends BaseException {

    private static final long serialVersionUID = 2879450920114869518L;


    /**
     * @param msg error detail message.
     **/
    public StorageException(String msg) {
        super(msg);
    }

    /**
     * @param errorCode error code.
     * @param params    parameters to format the message, could be null.
     **/
    public StorageException(String errorCode, String... params) {
        // params is varargs, so a call with a single String picks the (String msg) constructor,
        // not this one.
        super(errorCode, params);
    }

    /**
     * @param errorCode error code.
     * @param cause     the original exception.
     **/
    public StorageException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }
}
