/*
 * Enumerates node progress states, each carrying a lowercase, space-separated label that getStatus
 * returns.
 */
package com.huawei.trustcenter.trustattestationservice.mq.constant;

public enum NodeStatus {
    /**
     * Declaration order, from INIT through FINISH, fixes ordinal() and compareTo results, so
     * inserting or reordering constants changes those comparisons.
     */
    INIT("init"),SYNC_DEVICE_INIT("sync device init"), SYNC_DEVICE_FINISH("sync device finish"),VERSION_REQUEST("version request"), VERSION_RESPONSE("version response"), BASELINE_REQUEST("baseline request"),
    BASELINE_RESPONSE("baseline response"), CERT_REQUEST("cert request"), CERT_RESPONSE("cert response"),
    QUOTE_REQUEST("quote request"), QUOTE_RESPONSE("quote response"), BOOT_REQUEST("boot request"),
    BOOT_RESPONSE("boot response"), IMA_REQUEST("ima request"), IMA_RESPONSE("ima response"), FINISH("finish");

    private String status;

    NodeStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

}
