package com.huawei.trustcenter.trustattestationservice.mq.dto;

/**
 * Message key sent as JSON: the random task key and the manual flag.
 */
public class RhMsgKey {
    private String key;
    /**
     * False unless setManual(true) is called.
     */
    private boolean manual;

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
