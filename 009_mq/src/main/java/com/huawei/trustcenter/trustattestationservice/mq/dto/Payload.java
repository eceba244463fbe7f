/*
 * Adds module-name and module-revision keys to the JSON shape inherited from PayloadMsg. Lombok's
 * equals, hashCode and toString here use only these two fields, so two payloads that differ only
 * in inherited data compare equal.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 在PayloadMsg基础上携带module-name和module-revision
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class Payload<T> extends PayloadMsg<T> {
    /**
     * module-name
     */
    @SerializedName("module-name")
    private String moduleNameReq;

    /**
     * module-revision
     */
    @SerializedName("module-revision")
    private String moduleRevisionReq;

    /**
     * The Req suffix is only in the Java names; Gson uses the serialized names.
     */
    public String getModuleNameReq() {
        return moduleNameReq;
    }

    public String getModuleRevisionReq() {
        return moduleRevisionReq;
    }

    public void setModuleNameReq(String moduleNameReq) {
        this.moduleNameReq = moduleNameReq;
    }

    public void setModuleRevisionReq(String moduleRevisionReq) {
        this.moduleRevisionReq = moduleRevisionReq;
    }

}
