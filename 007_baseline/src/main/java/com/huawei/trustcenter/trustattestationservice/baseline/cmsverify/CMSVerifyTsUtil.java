package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.CollectionStore;

/**
 * TimeStamp functions.
 */
public final class CMSVerifyTsUtil {
    /**
     * The logger is named after CMSVerify, so these warnings appear under that class's logger.
     */
    private static final Logger LOGGER = Logger.getLogger(CMSVerify.class.getName());

    /**
     * private constructor of time stamp utility.
     */
    private CMSVerifyTsUtil() {
    }

    /**
     * check that the message imprint of the timestamp matches the digest of the content.
     *
     * @param verifier support digest calculating and signature verifying
     * @param content  CMS object
     * @param tspToken timestamp token
     * @throws AnnotatedException           : exception thrown.
     * @throws OperatorCreationException    : exception thrown.
     * @throws CMSException                 : exception thrown.
     */
    public static void verifyTSPMatchCMS(SignerInformationVerifier verifier, CMSTypedData content,
            TimeStampToken tspToken) throws AnnotatedException,
        OperatorCreationException, CMSException {
        byte[] digest = null;

        // Null content is rejected before any digest is computed.
        if (null == content) {
            throw new AnnotatedException("timestamp signature is null.");
        }

        final DigestCalculator calc = verifier.getDigestCalculator(tspToken.getTimeStampInfo().getHashAlgorithm());
        final OutputStream digOut = calc.getOutputStream();
        // If the calculator gives no output stream, digest stays null and the check below fails,
        // so the imprint is never treated as matching by default.
        if (null != digOut) {
            try {
                content.write(digOut);
                digest = calc.getDigest();
            } catch (CMSException | IOException e) {
                throw new CMSException("write output stream failed.");
            } finally {
                try {
                    digOut.close();
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "Close output stream failed.");
                }
            }
        }

        // The constant-time comparison keeps the time taken independent of where the two digests
        // first differ.
        if (null == digest || !Arrays.constantTimeAreEqual(digest, tspToken.getTimeStampInfo()
                .getMessageImprintDigest())) {
            throw new AnnotatedException("MessageImprint digest value does not match calculated value.");
        }
    }


    /**
     * check timestamp without checking end crl.
     * @param tspCerts      timestamp certificate
     * @param date          time stamp date
     * @param tsaEndCert    end certificate of timestamp
     * @param certMap       certificate Map
     * @param crlMap        crl Map
     * @throws GeneralSecurityException : exception thrown.
     * @throws AnnotatedException       : exception thrown.
     */
    public static void checkTimestampCertChainWithoutEndCrl(
            CollectionStore<X509CertificateHolder> tspCerts, Date date, X509Certificate tsaEndCert,
            Map<BigInteger, X509Certificate> certMap, Map<X500Principal, X509CRL> crlMap)
            throws GeneralSecurityException, AnnotatedException {
        // Looks up the issuer of the TSA certificate by name. The revocation walk starts from that
        // issuer, so the TSA certificate itself is not checked against a CRL here.
        final X509Certificate baseCheckCert =
                CommonUtil.getSignCert(tspCerts, tsaEndCert.getIssuerX500Principal(), certMap);
        if (null == baseCheckCert) {
            throw new AnnotatedException("Get issuer of timestamp siganture certificate failed.");
        }
        CommonUtil.checkCAUsage(baseCheckCert);
        CMSVerifyUtil.checkCAOfCrl(baseCheckCert, tspCerts, date, certMap, crlMap);
    }
}
