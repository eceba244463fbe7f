/*
 * Describes one certificate entry as JSON: a public key id, a certificate name and type, the
 * certificate content and the AK public structure, all kept as strings under Gson's hyphenated
 * keys.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.cert;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Cert {

    /**
     * 公钥id
     */
    @SerializedName("pub-key-id")
    private String pubKeyId;

    /**
     * 证书名字
     */
    @SerializedName("certificate-name")
    private String certificateName;

    /**
     * 证书类型
     */
    @SerializedName("certificate-type")
    private String certificateType;

    /**
     * 证书内容
     */
    @SerializedName("attestation-certificate")
    private String attestationCertificate;

    /**
     * 公钥内容
     */
    @SerializedName("ak-public-structure")
    private String akPublicStructure;
}
