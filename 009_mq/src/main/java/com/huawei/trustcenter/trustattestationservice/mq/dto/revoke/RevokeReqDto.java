/*
 * Outermost JSON form of a revoke request: a CertNotification under "cert-notification", which
 * reaches each NodeInfoDto through NodeInfosDto.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.revoke;

import com.google.gson.annotations.SerializedName;

public class RevokeReqDto {

    @SerializedName("cert-notification")
    private CertNotification certNotification;

    public CertNotification getCertNotification() {
        return certNotification;
    }

    public void setCertNotification(CertNotification certNotification) {
        this.certNotification = certNotification;
    }
}
