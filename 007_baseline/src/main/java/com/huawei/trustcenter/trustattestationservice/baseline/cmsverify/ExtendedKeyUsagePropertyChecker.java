/*
 * Checks during PKIX path validation that a certificate's ExtendedKeyUsage list contains the OID
 * given to the constructor. Only certificates with an unresolved critical ExtendedKeyUsage
 * extension or an asserted digitalSignature key usage are tested. A match marks the critical
 * extension as handled. init keeps no state, so one instance can be reused across validations.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.PKIXCertPathChecker;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ExtendedKeyUsagePropertyChecker extends PKIXCertPathChecker {
    public static final String TIMESTAMPING_OID = "1.3.6.1.5.5.7.3.8";
    public static final String CODESIGNING_OID = "1.3.6.1.5.5.7.3.3";

    public static final int DIGITALSIGNATURE = 0;
    public static final int KEY_CERT_SIGN = 5;
    public static final int CRL_SIGN = 6;

    private static final String EXTENDED_KEY_USAGE_OID = "2.5.29.37";
    /**
     * The usage OID that must appear in a checked certificate's ExtendedKeyUsage list, such as
     * TIMESTAMPING_OID or CODESIGNING_OID.
     */
    private final String keyUsageOID;

    public ExtendedKeyUsagePropertyChecker(String oid)
    {
        this.keyUsageOID = oid;
    }

    public String getKeyUsageOID() {
        return this.keyUsageOID;
    }

    public void init(boolean forward) throws CertPathValidatorException {
    }

    /**
     * Returning false makes the PKIX validator run this checker in reverse direction only, from
     * the trust anchor side toward the target certificate.
     */
    public boolean isForwardCheckingSupported() {
        return false;
    }

    public void check(Certificate cert, Collection<String> unresolvedCritExts) throws CertPathValidatorException
    {
        // Only certificates with a critical ExtendedKeyUsage or the digitalSignature key usage are checked
        if ((!(unresolvedCritExts.contains("2.5.29.37"))) && ((((X509Certificate)cert).getKeyUsage() == null)
            || (!(((X509Certificate)cert).getKeyUsage()[DIGITALSIGNATURE]))))
        {
            return;
        }
        try
        {
            // For example, a checker built with CODESIGNING_OID throws for a certificate whose
            // list holds only TIMESTAMPING_OID. It also throws for a digitalSignature certificate
            // that has no ExtendedKeyUsage at all.
            if ((cert instanceof X509Certificate) && (((X509Certificate)cert).getExtendedKeyUsage() != null)
                && (((X509Certificate)cert).getExtendedKeyUsage().contains(this.keyUsageOID)))
            {
                // Removing the OID tells the validator the critical extension was processed. Left
                // in the collection, it would make the validator reject the path.
                unresolvedCritExts.remove("2.5.29.37");
            }
            else
                throw new CertPathValidatorException("Certificate doesn't have ExtendedKeyUsage.");
        }
        catch (CertificateParsingException cpe)
        {
            throw new CertPathValidatorException("Can't parse certificate ExtendedKeyUsage.", cpe);
        }
    }

    public Set<String> getSupportedExtensions()
    {
        // A new set is built on each call, so callers may change it freely.
        Set<String> supportedExtensions = new HashSet<>();
        supportedExtensions.add(EXTENDED_KEY_USAGE_OID);
        return supportedExtensions;
    }
}
