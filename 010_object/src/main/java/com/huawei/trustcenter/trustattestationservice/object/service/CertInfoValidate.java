/*
 * Checks an attestation-key certificate in two separate steps. verifyCert tests it with
 * CertValidator and then checks its chain for the given AK type. certRevocationCheck looks up its
 * serial number in the CRLs issued by its issuer. Both return booleans, and neither calls the
 * other.
 */
package com.huawei.trustcenter.trustattestationservice.object.service;

import com.huawei.trustcenter.trustattestationservice.cert.dao.CrlCertDao;
import com.huawei.trustcenter.trustattestationservice.cert.dao.CrlInfoDao;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlCert;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlInfo;
import com.huawei.trustcenter.trustattestationservice.cert.service.CertChainsService;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;
import com.huawei.trustcenter.trustattestationservice.utils.validate.CertInfoValidator;
import com.huawei.trustcenter.trustattestationservice.utils.validate.CertValidator;

import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CertInfoValidate {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(CertInfoValidate.class);

    @Autowired
    private CertChainsService certChainsService;

    @Autowired
    private CrlInfoDao crlInfoDao;

    @Autowired
    private CrlCertDao crlCertDao;




    /**
     * 验证证书
     */
    public boolean verifyCert(X509Certificate cert, AkType akType) {
        // Returns true only if the certificate is non-null, passes CertValidator and has a
        // complete chain for the AK type. The chain check is skipped when the first check fails,
        // and key or algorithm errors give false.
        boolean isVerifySuccess = false;
        try {
            if (cert == null) {
                LOGGER.error("aikCert is null");
                return false;
            }
            if (CertValidator.validateCert(cert, 0)) {
                isVerifySuccess = certChainsService.checkCertComplete(cert, akType);
            }
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            isVerifySuccess = false;
            LOGGER.error("verify cert failed, Exception.");
        }

        return isVerifySuccess;
    }

    /**
     * 证书吊销校验
     * @param cert  aik cert
     */
    public boolean certRevocationCheck(X509Certificate cert, AkType akType) {

        // Returns true when the certificate is not revoked. CRLs are searched under the AK type's
        // own owner name and the shared whole_crl owner, matched on the certificate's issuer name.
        List<String> crlOwners = new ArrayList<>();
        crlOwners.add(akType.getName());
        crlOwners.add("whole_crl");

        List<CrlInfo> crlInfoList = crlInfoDao.findCrlInfoByIssuedBy(
                CertInfoValidator.getSubjectMathch(cert.getIssuerDN().getName()), crlOwners);

        // With no CRLs for this issuer, there is nothing to check revocation against.
        if (crlInfoList == null || crlInfoList.isEmpty()) {
            return true;
        }
        List<Long> crlIds = new ArrayList<>();
        for (CrlInfo crlinfo : crlInfoList) {
            if (crlinfo != null) {
                crlIds.add(crlinfo.getId());
            }
        }

        // The serial number is looked up as lowercase hex without leading zeros across all matched
        // CRLs; for example, serial 255 becomes ff. A matching entry means the certificate is
        // revoked, so the method returns false.
        CrlCert crlCert = crlCertDao.getCrlCertBySrialNum(crlIds,
                cert.getSerialNumber().toString(16));
        if (crlCert == null) {
            return true;
        } else {
            return false;
        }
    }


}
