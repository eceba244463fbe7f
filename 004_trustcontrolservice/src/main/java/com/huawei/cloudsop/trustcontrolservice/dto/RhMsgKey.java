/*
 * A lookup key paired with a manual flag. The flag is false until set, so an unset instance reads
 * as non-manual.
 */
package com.huawei.cloudsop.trustcontrolservice.dto;

public class RhMsgKey {
    private String key;
    private boolean manual;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }
}
