package com.huawei.trustcenter.trustattestationservice.object.dto;

/**
 * A failed sync reported by trustcontrolservice on the exception topic.
 */
public class ExceptionDto {
    /**
     * sync_net, sync_node or sync_baseline
     */
    private String msgType;

    private String errCode;

    private String errMsg;

    /**
     * The sync request, as JSON
     */
    private String payload;

    public String getMsgType() {
        return msgType;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getPayload() {
        return payload;
    }
}
