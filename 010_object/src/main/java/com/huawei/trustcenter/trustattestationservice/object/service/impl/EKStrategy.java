/*
 * Verifies an endorsement-key certificate for a node through three checks in a fixed order. It
 * checks revocation, then validates the certificate as AkType.EK, then authenticates the device
 * against the node id. It returns the error code of the first check that fails, or "0" when all
 * pass.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.object.dto.CertVerifyDto;
import com.huawei.trustcenter.trustattestationservice.object.service.AKVerifyStrategy;
import com.huawei.trustcenter.trustattestationservice.object.service.CertInfoValidate;
import com.huawei.trustcenter.trustattestationservice.utils.ApplicationContextProvider;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * EK校验策略
 */
public class EKStrategy implements AKVerifyStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(EKStrategy.class);

    /**
     * 验证ak、skae公钥证书
     *
     * @param certVerifyDto 证书验证dto
     * @return failed error code
     */
    @Override
    public String verifyCert(final CertVerifyDto certVerifyDto) {
        // Both services are fetched from the application context on each call rather than
        // injected.
        CertInfoValidate certInfoValidate =
                ApplicationContextProvider.getBean("certInfoValidate", CertInfoValidate.class);
        SKAEService skaeService =
                ApplicationContextProvider.getBean("skaeService", SKAEService.class);

        // EK check cert is revoked
        if (!certInfoValidate.certRevocationCheck(certVerifyDto.getCert(), AkType.EK)) {
            LOGGER.error("The certificate has been revoked");
            // certRevocationCheck returning false means revoked, so it returns true for a usable
            // certificate.
            return "cert.revoked";
        }

        boolean isEkVerify = certInfoValidate.verifyCert(certVerifyDto.getCert(), AkType.EK);
        if (!isEkVerify) {
            LOGGER.error("ek verify fail");
            return "failed.to.verify.ek";
        }

        // 校验二维码
        boolean authenticationStatus =
                skaeService.authenticationDeviceStatus(certVerifyDto.getCert(), certVerifyDto.getNodeId());
        if (!authenticationStatus) {
            // The device authentication check is the last one, and it returns its code without
            // logging.
            return "failed.to.verify.barcode";
        }
        // "0" is the success code, while every failure returns a message key instead.
        return "0";
    }
}
