/*
 * Verifies an IAK certificate for a node through three checks in a fixed order. It checks
 * revocation, then validates the certificate as AkType.IAK, then authenticates the device against
 * the node id. The first failing check decides the returned error code, and "0" means all checks
 * passed.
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
 * 普通证书校验策略
 */
public class IAKStrategy implements AKVerifyStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(IAKStrategy.class);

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

        // IAK check cert is revoked
        if (!certInfoValidate.certRevocationCheck(certVerifyDto.getCert(), AkType.IAK)) {
            LOGGER.error("The iak certificate has been revoked");
            // certRevocationCheck returns false for a revoked certificate, and that stops
            // verification before any other check runs.
            return "cert.revoked";
        }
        boolean isIakVerify = certInfoValidate.verifyCert(certVerifyDto.getCert(), AkType.IAK);
        if (!isIakVerify) {
            LOGGER.error("IAK verify fail");
            // An IAK validation failure is reported as "failed.to.verify.aik".
            return "failed.to.verify.aik";
        }
        // 校验二维码
        boolean authenticationStatus =
                skaeService.authenticationDeviceStatus(certVerifyDto.getCert(), certVerifyDto.getNodeId());
        if (!authenticationStatus) {
            return "failed.to.verify.barcode";
        }
        // "0" is the success code, and every other return is an error message key.
        return "0";
    }
}
