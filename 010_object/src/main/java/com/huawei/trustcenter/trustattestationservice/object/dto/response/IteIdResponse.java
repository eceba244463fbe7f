/*
 * Response carrying a timestamp string, an iteration id and a total count. It is filled through
 * its default constructor and setters, and the two int fields read 0 until set.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto.response;

public class IteIdResponse {
    private String timestamp;
    private int iteID;
    private int totalNum;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getIteID() {
        return iteID;
    }

    public void setIteID(int iteID) {
        this.iteID = iteID;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
