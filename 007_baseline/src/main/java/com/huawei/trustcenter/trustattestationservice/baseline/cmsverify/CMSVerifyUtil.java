package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.util.CollectionStore;

/**
 * class CMSVerifyUtil.
 * used for cmsverify.
 */
public final class CMSVerifyUtil {
    private CMSVerifyUtil() {
    }

    /**
     * Check the crl validity.
     *
     * @param baseCheckCert : check certificate information.
     * @param tspCerts : time stamp certificates.
     * @param date : signature date.
     * @param certMap : map of certificate.
     * @param crlMap : map of certificate revocation list.
     * @throws GeneralSecurityException : exception thrown.
     * @throws AnnotatedException : exception thrown.
     */
    public static void checkCAOfCrl(X509Certificate baseCheckCert, CollectionStore<X509CertificateHolder> tspCerts,
                                    Date date, Map<BigInteger, X509Certificate> certMap,
                                    Map<X500Principal, X509CRL> crlMap)
        throws GeneralSecurityException, AnnotatedException {
        // Walks upward one CA at a time. Each round checks uncheckedCert against its issuer's CRL,
        // then moves to that issuer, and it stops once the issuer is self-issued. Every level
        // needs a CRL, or the walk throws.
        X509Certificate uncheckedCert = baseCheckCert;
        while (true) {
            // The CRL is matched to the certificate by issuer name only.
            final X509CRL crl = CMSVerifyUtil.getCRLFromCAIssuer(uncheckedCert, crlMap);
            if (null == crl) {
                throw new AnnotatedException(
                    "No crl issuered by " + uncheckedCert.getIssuerX500Principal().getName() + " is found.");
            }
            final X509Certificate issuerCert =
                CommonUtil.getSignCert(tspCerts, crl.getIssuerX500Principal(), certMap);
            if (null == issuerCert) {
                throw new AnnotatedException(
                    "No certificate named " + uncheckedCert.getIssuerX500Principal().getName() + " is found.");
            } else {
                CommonUtil.checkCAUsage(issuerCert);
            }

            // The CRL signature is verified with the issuer's public key before its entries are
            // used. A mismatch throws.
            crl.verify(issuerCert.getPublicKey());

            final X509CRLEntry crlEntry = crl.getRevokedCertificate(uncheckedCert);
            if (null != crlEntry) {
                CommonUtil.checkRevokeReason(crlEntry.getRevocationReason());
                // A listed certificate first passes checkRevokeReason. A revocation strictly
                // before the timestamp date fails, while one at or after that date is accepted.
                if (crlEntry.getRevocationDate().before(date)) {
                    throw new AnnotatedException("CRL revoke date is before timestamp date");
                }
            }

            // The CRL must be issued within the issuer's validity period. Its nextUpdate must not
            // be before the timestamp date, so a CRL that expired after the timestamp still
            // passes.
            if (crl.getThisUpdate().before(issuerCert.getNotBefore()) ||
                crl.getThisUpdate().after(issuerCert.getNotAfter())
            ) {
                throw new AnnotatedException("CRL issue time is not in the period of validity of issuer.");
            } else if (crl.getNextUpdate().before(date)) {
                throw new AnnotatedException("Crl issuerd by" + uncheckedCert.getIssuerX500Principal().getName()
                        + " is not valid.");
            }

            // Stopping at a self-issued issuer means the root certificate itself is never looked
            // up in a CRL.
            if (CommonUtil.isSelfIssued(issuerCert)) {
                return;
            }
            uncheckedCert = issuerCert;
        }
    }

    /**
     * Retrieved certificate which match content.
     *
     * @param certs  the certificate collection to be matched
     * @param sID    signer id used for matching X509CertificateHolder
     * @param certMap param stored certificates by a map
     * @return X509CertificateHolder the certificate that match the content
     * @throws GeneralSecurityException the exception occurs when read certificate fail
     * @throws AnnotatedException the exception occurs when parse certificate fail or no certificate is found
     */
    public static X509CertificateHolder getSignCert(CollectionStore<X509CertificateHolder> certs, SignerId sID,
                                                    Map<BigInteger, X509Certificate> certMap)
        throws GeneralSecurityException, AnnotatedException {
        /* lists is the list store the certificate from signature
         */
        @SuppressWarnings("unchecked") Iterator<X509CertificateHolder> iter = certs.iterator();
        final List<X509CertificateHolder> lists = new ArrayList<X509CertificateHolder>();
        while (iter.hasNext()) {
            lists.add(iter.next());
        }

        iter = lists.iterator();
        while (iter.hasNext()) {
            final X509CertificateHolder holder = iter.next();
            // Certificates carried in the signature take priority. certMap is consulted only when
            // none of them matches the signer id.
            if (sID.match(holder)) {
                return holder;
            }
        }

        // The fallback matches on serial number alone, the same key certMap is built with.
        final X509Certificate signCert = certMap.get(sID.getSerialNumber());
        if (null == signCert) {
            throw new AnnotatedException("No certificate serial number is" + sID.getSerialNumber().toString());
        }

        try {
            // Re-encoded into a holder, so callers get the same type from both branches.
            return new X509CertificateHolder(signCert.getEncoded());
        } catch (IOException e) {
            throw new AnnotatedException(null, e);
        }
    }

    private static X509CRL getCRLOfCert(X509Certificate cert,
        Map<X500Principal, X509CRL> crlMap) {
        if (null != cert) {
            for (final Map.Entry<X500Principal, X509CRL> crlEntry : crlMap.entrySet()) {
                final X509CRL crl = crlEntry.getValue();
                // Returns the first stored CRL that lists the certificate, whatever its issuer.
                // HashMap iteration order decides which one when several do.
                if (null != crl.getRevokedCertificate(cert)) {
                    return crl;
                }
            }
        }
        return null;
    }

    /**
     * Get the certificate revocation list (CRL) of the given certificate's issuer.
     *
     * @param cert the certificate filtered by issuer which of CRL list
     * @return X509CRL the crl that match the content, or null when not found
     */
    private static X509CRL getCRLFromCAIssuer(X509Certificate cert,  Map<X500Principal, X509CRL> crlMap) {
        if (null != cert) {
            for (final Map.Entry<X500Principal, X509CRL> crlEntry : crlMap.entrySet()) {
                final X509CRL crl = crlEntry.getValue();
                final X500Principal p1 = crl.getIssuerX500Principal();
                final X500Principal p2 = cert.getIssuerX500Principal();
                // crlMap is keyed by issuer name, so at most one CRL can match here.
                if (p1.equals(p2)) {
                    return crl;
                }
            }
        }
        return null;
    }

    /**
     * Check verify result.
     * @param result : verify result.
     * @param crlMap : map of certificate revocation list.
     * @throws AnnotatedException : exception thrown.
     */
    public static void checkCertPathResult(PKIXCertPathBuilderResult result,
        Map<X500Principal, X509CRL> crlMap) throws AnnotatedException {
        // Every certificate of the built path is scanned. Those not listed in any stored CRL are
        // skipped, and non-X509 entries become null and are skipped too.
        for (final Certificate cert : result.getCertPath().getCertificates()) {
            X509Certificate x509cert = null;
            if (cert instanceof X509Certificate) {
                x509cert = (X509Certificate) cert;
            }
            final X509CRL crl = getCRLOfCert(x509cert, crlMap);
            if (null == crl) {
                continue;
            }
            final X509CRLEntry crlEnt = crl.getRevokedCertificate(x509cert);
            if (null == crlEnt) {
                continue;
            }
            CommonUtil.checkRevokeReason(crlEnt.getRevocationReason());
        }
    }

    /**
     * Check hash algorithm.
     * @param algOID    : algoithm identifier.
     * @param algoSet   : algorithm identifier set.
     * @throws AnnotatedException exception thrown.
     */
    public static void checkHashAlgo(AlgorithmIdentifier algOID, Set<AlgorithmIdentifier> algoSet)
        throws AnnotatedException {
        CommonUtil.checkAlgAlgorithm(algOID.getAlgorithm().getId());
        // The signer's digest algorithm must pass the algorithm check and also be among the digest
        // algorithms declared for the whole SignedData.
        if (!algoSet.contains(algOID)) {
            throw new AnnotatedException("Algorithm is not in AlgorithmSet.");
        }
    }

    /**
     * Check input Id.
     * @param algOID    : the input Id.
     * @throws AnnotatedException exception thrown.
     */
    public static void checkSigneddataOid(String algOID) throws AnnotatedException {
        // Only the signedData content type is accepted. Any other content type is rejected before
        // signer information is read.
        if (!algOID.equals(PKCSObjectIdentifiers.signedData.getId())) {
            throw new AnnotatedException("signedData Oid error.");
        }
    }
}
