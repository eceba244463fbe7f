/*
 * Stand-in for the platform file store (HOFS): a failure of the store.
 */
package com.huawei.bsp.commonlib.hofs;

public class HofsException extends Exception {
    private static final long serialVersionUID = 1L;

    public HofsException(String message) {
        super(message);
    }
}
