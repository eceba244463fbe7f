/*
 * One queued send task, as stored in the request batch lists that ReqMsgBatchRedis manages.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.batch;

public class MsgBatchDto {

    //发送task的key
    private String sendTaskKey;

    //待发送的task
    private String sendMsgValue;

    /**
     * A primitive int, so it reads as 0 when never set, not null.
     */
    private int count;


    public String getSendTaskKey() {
        return sendTaskKey;
    }

    public void setSendTaskKey(String sendTaskKey) {
        this.sendTaskKey = sendTaskKey;
    }

    public String getSendMsgValue() {
        return sendMsgValue;
    }

    public void setSendMsgValue(String sendMsgValue) {
        this.sendMsgValue = sendMsgValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
