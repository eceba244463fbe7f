package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 节点证书列表
 */
@Getter
@Setter
public class CertList {
    /**
     * 证书
     */
    @SerializedName("certificate")
    private List<Cert> certificate;
}
