/*
 * Verifies a LAK certificate together with the certificate given as getVerifySKAECert, which is
 * checked as an IAK. The order is both revocation checks (IAK first), IAK validation, LAK
 * validation, then an SKAE check that combines both certificates with the LAK public key. Device
 * authentication against the node id follows, for the IAK certificate and then the LAK
 * certificate. The first failure returns its code, and "0" means every check passed.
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
 * 本地证书策略
 */
public class LAKStrategy implements AKVerifyStrategy {
    private static final Logger LOGGER = LoggerFactory.getLogger(LAKStrategy.class);

    /**
     * 验证ak、skae公钥证书
     *
     * @param certVerifyDto 证书验证dto
     * @return failed error code
     */
    @Override
    public String verifyCert(CertVerifyDto certVerifyDto) {
        // Fetched from the context on each call. The SKAE service is fetched only once the
        // certificate checks have passed.
        CertInfoValidate certInfoValidate =
                ApplicationContextProvider.getBean("certInfoValidate", CertInfoValidate.class);

        // IAK check cert is revoked
        if (!certInfoValidate.certRevocationCheck(certVerifyDto.getVerifySKAECert(), AkType.IAK)) {
            LOGGER.error("The iak certificate has been revoked");
            return "cert.revoked";
        }
        // LAK check cert is revoked
        if (!certInfoValidate.certRevocationCheck(certVerifyDto.getCert(), AkType.LAK)) {
            LOGGER.error("The lak certificate has been revoked");
            return "cert.revoked";
        }

        // The IAK revocation and verification checks use the SKAE verification certificate, while
        // the LAK revocation and verification checks use getCert.
        boolean isIakVerify = certInfoValidate.verifyCert(certVerifyDto.getVerifySKAECert(), AkType.IAK);
        if (!isIakVerify) {
            LOGGER.error("IAK verify fail");
            return "failed.to.verify.aik";
        }

        boolean isLakVerify = certInfoValidate.verifyCert(certVerifyDto.getCert(), AkType.LAK);
        if (!isLakVerify) {
            LOGGER.error("LAK verify fail");
            // The LAK validation failure and the SKAE check failure share this code, so the code
            // alone does not tell which of the two failed.
            return "failed.to.verify.skae";
        }

        SKAEService skaeService =
                ApplicationContextProvider.getBean("skaeService", SKAEService.class);
        // The check receives the LAK certificate, the IAK certificate and the LAK public key, in
        // that order.
        boolean isSKAE =
                skaeService.validateSKAE(certVerifyDto.getCert(), certVerifyDto.getVerifySKAECert(),
                        certVerifyDto.getLakPublic());
        if (!isSKAE) {
            return "failed.to.verify.skae";
        }
        // 校验二维码
        boolean authenticationIAKStatus =
                skaeService.authenticationDeviceStatus(certVerifyDto.getVerifySKAECert(), certVerifyDto.getNodeId());
        // Both certificates must authenticate against the same node id, and either failure gives
        // the same barcode code.
        if (!authenticationIAKStatus) {
            return "failed.to.verify.barcode";
        }
        boolean authenticationStatus =
                skaeService.authenticationDeviceStatus(certVerifyDto.getCert(), certVerifyDto.getNodeId());
        if (!authenticationStatus) {
            return "failed.to.verify.barcode";
        }
        // "0" is the success code.
        return "0";
    }
}
