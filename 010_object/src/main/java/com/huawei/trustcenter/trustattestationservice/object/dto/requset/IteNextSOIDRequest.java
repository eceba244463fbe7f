/*
 * Two-int value object pairing iteID with nLen. There is no no-arg constructor, so both values are
 * required at construction, and setters can change them afterwards.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto.requset;

/**
 * 上传度量日志顺序消息的逻辑对象
 */
public class IteNextSOIDRequest {
    private int iteID;
    private int nLen;

    public IteNextSOIDRequest(int iteID, int nLen){
        this.iteID = iteID;
        this.nLen = nLen;
    }

    public int getIteID() {
        return iteID;
    }

    public void setIteID(int iteID) {
        this.iteID = iteID;
    }

    public int getNLen() {
        return nLen;
    }

    public void setNLen(int nLen) {
        this.nLen = nLen;
    }
}
