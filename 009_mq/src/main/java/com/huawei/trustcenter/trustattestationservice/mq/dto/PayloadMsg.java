package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * 发往设备的请求消息：消息类型及消息内容
 */
@Getter
@Setter
public class PayloadMsg<T> {
    /**
     * 消息类型
     */
    @SerializedName("msgType")
    private String msgType;

    /**
     * 消息内容
     */
    @SerializedName("msg")
    private T msg;
}
