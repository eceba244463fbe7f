package com.huawei.cloudsop.trustcontrolservice.dto;

/**
 * A failed sync, sent as JSON on the exception handling topic. trustattestationservice reads the
 * same keys.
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

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
