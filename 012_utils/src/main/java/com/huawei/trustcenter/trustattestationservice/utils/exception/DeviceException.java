/*
 * BaseException subtype carrying an error code with optional message parameters or a wrapped
 * cause, each forwarded unchanged to BaseException.
 */
package com.huawei.trustcenter.trustattestationservice.utils.exception;

public class DeviceException extends BaseException {

    private static final long serialVersionUID = -1332455363364745038L;

    public DeviceException(String errorCode) {
        super(errorCode);
    }

    public DeviceException(String errorCode, String... params) {
        super(errorCode, params);
    }

    public DeviceException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }

}
