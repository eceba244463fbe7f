/*
 * Decides whether a certificate chains up to a valid self-signed root through stored trusted
 * certificates. checkCertComplete walks upward one issuer at a time: it looks up stored
 * certificates whose subject matches the current issuer under the owner name mapped from the
 * AkType, and validateCert picks the first whose key verifies the current signature. The walk
 * returns true only at a self-signed certificate that passes CertValidator.validateSelfSign.
 */
package com.huawei.trustcenter.trustattestationservice.cert.service;

import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;
import com.huawei.trustcenter.trustattestationservice.cert.util.CertTool;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;
import com.huawei.trustcenter.trustattestationservice.utils.validate.CertInfoValidator;
import com.huawei.trustcenter.trustattestationservice.utils.validate.CertValidator;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 证书验证.
 */
@Component
public class CertChainsService {
    private static final Logger LOGGER = 
            LoggerFactory.getLogger(CertChainsService.class);
    
    private static final String HUAWEI_NAME = "cert_ak_huawei";
    private static final String CUSTOMER_NAME = "cert_ak_customer";
    private static final String EK_NAME = "cert_ek";
    
    /**
     * Maps each AkType to the owner name under which its trusted certificates are stored; an
     * AkType not listed here yields null.
     */
    private static final Map<AkType, String> AK_TYPE_STRING_MAP = 
            new HashMap<>();    
    
    @Autowired
    private CertInfoService certInfoService;

    static {
        AK_TYPE_STRING_MAP.put(AkType.IAK, HUAWEI_NAME);
        AK_TYPE_STRING_MAP.put(AkType.LAK, CUSTOMER_NAME);
        AK_TYPE_STRING_MAP.put(AkType.EK, EK_NAME);
    }
    
    /**
     * validate Certs Complete.
     * 
     * @param certificate X509Certificate
     * @param akType akType
     * @return  bool
     */
    public boolean checkCertComplete(X509Certificate certificate, AkType akType) {
        List<CertInfo> trustCertInfoList;
        try {        
            X509Certificate nextTrusrCert = certificate;
            while (true) {
                // A certificate whose subject equals its issuer is the top of the chain, so its
                // own self-signature check decides the result; e.g. leaf, intermediate, root takes
                // three passes, the third ending here.
                if (nextTrusrCert.getSubjectDN().equals(nextTrusrCert.getIssuerDN())) {
                    return CertValidator.validateSelfSign(nextTrusrCert);
                }
                trustCertInfoList = certInfoService.isExitSuperiorCertByIssuer(
                        CertInfoValidator.getSubjectMathch(nextTrusrCert.getIssuerDN().getName()), AK_TYPE_STRING_MAP.get(akType));
                // No stored candidate for the issuer means the chain is broken, so the walk stops
                // with false.
                if(trustCertInfoList == null || trustCertInfoList.size() == 0) {
                    LOGGER.error("validate signature fail: not find the superior cert.");
                    return false;
                }
                Optional<X509Certificate> validateReult =  validateCert(trustCertInfoList, nextTrusrCert);
                // The verified issuer becomes the certificate checked on the next pass.
                nextTrusrCert = validateReult.orElse(null);
                if(nextTrusrCert == null) {
                    LOGGER.error("validate signature fail.");
                    return false;
                }
            }
        } catch (NoSuchAlgorithmException | SignatureException| 
                InvalidKeyException | CertificateException  e) {
            // Any parsing or signature error anywhere in the walk becomes false instead of
            // propagating.
            LOGGER.error("check cert: validate sign is fail.");
            return false;
        }
    }
    
    private Optional<X509Certificate> validateCert( List<CertInfo> certInfos,
            X509Certificate nextTrustCert) throws  CertificateException, 
                NoSuchAlgorithmException, 
                    SignatureException, InvalidKeyException {
        // Candidates are tried in list order and the first that verifies wins; a candidate that
        // fails to parse throws and ends the whole check rather than being skipped.
        for (CertInfo certInfo : certInfos) {
            X509Certificate trustCert = CertTool.getInstance()
                    .getCertFromByteArray(certInfo.getCertInfo());
            boolean reult = CertValidator.validateSign(nextTrustCert, trustCert);
            if (reult) {
                return Optional.of(trustCert);
            }
        }
        return Optional.empty();
    }
}
