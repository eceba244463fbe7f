package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Security;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSProcessableFile;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenInfo;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.Store;

/**
 * Utility class for Cms.
 *
 */
public class CMSVerify {
    static {
        // Registered once when the class loads. Security.addProvider leaves an already installed
        // provider in place and returns -1, so creating several CMSVerify instances adds nothing
        // further.
        Security.addProvider(new BouncyCastleProvider());
    }

    private static final String VERSION = "V100R002C00SPC710";

    /**
     * certCtx holds only the configured inputs (file names and raw bytes). The maps and anchor set
     * below are rebuilt from it on every verify call.
     */
    private final CertCtx certCtx = new CertCtx();
    /**
     * When false, loadVerityCtx reads no CRL files or CRL data, and revocation checking is passed
     * as off to both path checks.
     */
    private boolean checkCRL = true;
    /**
     * Only consulted while checkCRL is also true. It decides whether the timestamp signer's own
     * certificate is revocation-checked, or only the chain above it.
     */
    private boolean checkTsaSignatureCrl = true;
    /**
     * X509Certificate Label: SERIALNUMBER X509Certificate.
     */
    private final Map<BigInteger, X509Certificate> certMap = new HashMap<>();

    /**
     * X509CRLLable label: X500 name X509CRL.
     */
    private final Map<X500Principal, X509CRL> crlMap = new HashMap<>();
    /**
     * Self-issued certificates accepted by addCert become trust anchors for path building, with no
     * name constraints attached.
     */
    private final Set<TrustAnchor> crts = new HashSet<>();

    /**
     * Init function.
     */
    public CMSVerify() {
        // All-null arguments leave both file lists empty. The signature and source file must be
        // set before verify, because the source name goes to new File, which throws
        // NullPointerException on null.
        this(null, null, null, null);
    }

    /**
     * Init function parameterized.
     * @param sigFile                 signature file
     * @param srcFile                 source file
     * @param crtFiles                certificate file list
     * @param crlFiles                crl file list
     */
    public CMSVerify(String sigFile, String srcFile, String[] crtFiles,
            String[] crlFiles) {
        certCtx.setSigFile(sigFile);
        certCtx.setSrcFile(srcFile);
        // A null array means no files of that kind. Null entries inside a non-null array are added
        // as they are.
        if (null != crtFiles) {
            final List<String> crtList = Arrays.asList(crtFiles);
            final Iterator<String> crtiterator = crtList.iterator();
            while (crtiterator.hasNext()) {
                certCtx.getCrtFiles().add(crtiterator.next());
            }
        }
        if (null != crlFiles) {
            final List<String> crlList = Arrays.asList(crlFiles);
            final Iterator<String> crliterator = crlList.iterator();
            while (crliterator.hasNext()) {
                certCtx.getCrlFiles().add(crliterator.next());
            }
        }
    }

    /**
     * get cms verify version.
     * @return String value of version
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * check the value of checkCRL.
     * @return boolean result.
     */
    public boolean isCheckCRL() {
        return this.checkCRL;
    }

    /***
     * set whether the TSA end entity certificate is checked by crl.
     * @param checkTsaEntryByCrl : if only check TSA end entry by crl.
     */
    public void setCheckTsaEndEntryByCrl(boolean checkTsaEntryByCrl) {
        this.checkTsaSignatureCrl = checkTsaEntryByCrl;
    }

    /**
     * Get certificate and CRL.
     * @return List<Object> cert list of CRL list
     */
    private List<Object> getCertAndCRLs() {
        // Certificates come first, then CRLs. The result is a new list, so changing it does not
        // alter the maps.
        final List<Object> certAndCRLs = new ArrayList<Object>();
        for (final Map.Entry<BigInteger, X509Certificate> certEntry : this.certMap
                .entrySet()) {
            certAndCRLs.add(certEntry.getValue());
        }
        for (final Map.Entry<X500Principal, X509CRL> crlEntry : this.crlMap
                .entrySet()) {
            certAndCRLs.add(crlEntry.getValue());
        }
        return certAndCRLs;
    }

    /**
     * get crl file list.
     * @return crl file array
     */
    public String[] getCrlFile() {
        return this.certCtx.getCrlFiles().toArray(new String[0]);
    }

    /**
     * get crt file list.
     * @return cert file array
     */
    public String[] getCrtFile() {
        return this.certCtx.getCrtFiles().toArray(new String[0]);
    }

    /**
     * Get the signature file name.
     * @return String signature file
     */
    public String getSigFile() {
        return this.certCtx.getSigFile();
    }

    /**
     * Get the source file name.
     * @return String source file name
     */
    public String getSrcFile() {
        return this.certCtx.getSrcFile();
    }

    /**
     * Set the source file name.
     * @param srcFile source file name
     */
    public void setSrcFile(String srcFile) {
        this.certCtx.setSrcFile(srcFile);
    }

    /**
     * Add crl file.
     * @param crlFile set the crl file
     */
    public void addCrlFile(String crlFile) {
        certCtx.getCrlFiles().add(crlFile);
    }

    /**
     * Add certificate data.
     * @param data set data
     */
    public void addCrtData(byte[] data) {
        // The array is cloned so that later changes by the caller do not affect what is parsed at
        // verify time. A null argument throws NullPointerException.
        certCtx.getCrtDatas().add(data.clone());
    }

    /**
     * Add certificate file.
     * @param crtFile set the certificate file
     */
    public void addCrtFile(String crtFile) {
        certCtx.getCrtFiles().add(crtFile);
    }

    /**
     * Add CRL data.
     * @param data crl data
     */
    public void addCrlData(byte[] data) {
        // Cloned for the same reason as in addCrtData.
        certCtx.getCrlDatas().add(data.clone());
    }

    /**
     * Set the signature file name.
     * @param sigFile              signature file name
     */
    public void setSigFile(String sigFile) {
        this.certCtx.setSigFile(sigFile);
    }

    /**
     * Add param certificate to certificate list.
     *
     * @param cert the certificate to be added
     * @throws AnnotatedException the exception occurs when signature does not match sigature algorithm oid
     */
    private void addCert(X509Certificate cert) throws AnnotatedException {
        // The algorithm and key usage checks run before the duplicate test, so a rejected
        // certificate never enters certMap or the anchor set.
        CommonUtil.checkAlgAlgorithm(cert.getSigAlgOID());
        CommonUtil.checkCertHaveKeyUsage(cert);
        final BigInteger serialNum = cert.getSerialNumber();
        // Certificates are keyed by serial number alone. An equal certificate seen again is
        // ignored. A different certificate with the same serial number aborts loading, even when
        // the issuers differ.
        if (this.certMap.containsKey(serialNum)) {
            if (!this.certMap.get(serialNum).equals(cert)) {
                throw new AnnotatedException("Certificates has conflict.");
            }
        } else {
            this.certMap.put(serialNum, cert);
            // Only a first occurrence reaches this branch, so each self-issued certificate is
            // checked and turned into a trust anchor once.
            if (CommonUtil.isSelfIssued(cert)) {
                CommonUtil.checkKeyUsage(cert, 5);
                CommonUtil.checkBasicConstraints(cert);
                this.crts.add(new TrustAnchor(cert, null));
            }
        }
    }

    /**
     * Add param crl to crl list, if there is a crl from the same issuer in the list, the newer crl will replace the
     * older. Base on this,we can check whether a certificate is revoked or not.
     *
     * @param crl the X509CRL to be added
     */
    private void addCRL(X509CRL crl) {
        final X500Principal principal = crl.getIssuerX500Principal();
        if (this.crlMap.containsKey(principal)) {
            final X509CRL oldCRL = this.crlMap.get(principal);
            // Only a strictly later thisUpdate replaces the stored CRL. On an equal or older one
            // the stored CRL stays, so at most one CRL per issuer name is kept.
            if (crl.getThisUpdate().after(oldCRL.getThisUpdate())) {
                this.crlMap.remove(principal);
                this.crlMap.put(principal, crl);
            }
        } else {
            this.crlMap.put(crl.getIssuerX500Principal(), crl);
        }
    }

    /**
     * check the signature matches the signed file, if the public certificate in signature struct matches an
     * authonticated certificate, also the signed time is between the valid date.
     *
     * @return true if the signature is valid, false if not valid
     * @throws GeneralSecurityException the exception occurs when read certificate fails
     * @throws AnnotatedException the exception occurs when parse certificate failed
     * @throws CMSException the exception occurs when CMS signature verify failed
     * @throws OperatorCreationException the exception is for failures in initial signing and verification context
     * @throws TSPException the exception occurs when time stamp verify failed
     */
    public boolean verify() throws GeneralSecurityException, AnnotatedException, CMSException,
        OperatorCreationException, TSPException {
        /* Read signature file and create cms object */

        final byte[] sigbuf = FileToX509.readSigFile(this.certCtx.getSigFile());
        /* Load configured certificates and crls into verify context */
        this.loadVerityCtx();

        // The signed content is read from the source file, and the signature bytes are parsed as a
        // SignedData detached from it.
        final File src = new File(certCtx.getSrcFile());
        final CMSProcessableFile file = new CMSProcessableFile(src);
        final CMSSignedData signed = new CMSSignedData(file, sigbuf);
        /* Check the signed data content type oid */
        CMSVerifyUtil.checkSigneddataOid(signed.toASN1Structure().getContentType().getId());

        final Iterator<SignerInformation> it = signed.getSignerInfos().iterator();
        if (!it.hasNext()) {
            throw new AnnotatedException("CMS signature does not have signer information.");
        }
        // Only the first signer is verified. Any further SignerInfos are not examined.
        final SignerInformation signer = it.next();

        /* Check digest algorithm id
         */
        CMSVerifyUtil.checkHashAlgo(signer.getDigestAlgorithmID(), signed.getDigestAlgorithmIDs());

        /* Get certificates in signature */
        final Store<X509CertificateHolder> store = signed.getCertificates();
        // Only a CollectionStore can be iterated this way. Any other Store type is rejected
        // instead of being cast.
        if (!(store instanceof CollectionStore)) {
            throw new AnnotatedException("Type conversion error!");
        }
        final CollectionStore<X509CertificateHolder> certs = (CollectionStore<X509CertificateHolder>) store;
        for (X509CertificateHolder holder : certs) {
            final X509Certificate cert = CommonUtil.coverte(holder);
            // Self-issued certificates carried inside the signature are skipped, so the signature
            // can never add its own trust anchor. Anchors come only from configured certificates
            // and certificates read from CRL inputs.
            if (!CommonUtil.isSelfIssued(cert)) {
                this.addCert(cert);
            }
        }

        /* Get the signer certificate, throws if it is not found */
        final X509CertificateHolder signCertHold = CMSVerifyUtil.getSignCert(certs, signer.getSID(), this.certMap);
        /* Collect the known certificates and crls */
        final List<Object> certAndCRLs = this.getCertAndCRLs();
        final X509Certificate endCert = CommonUtil.coverte(signCertHold);
        CommonUtil.checkKeyUsage(endCert, 0);
        // This runs after the certificate list above was taken. Certificates added while checking
        // the timestamp are therefore not in that list. getDate throws when there is no timestamp,
        // so an unstamped signature never verifies.
        final Date signDate = this.getDate(signer);

        /* Extended key usage: code signing */
        final CertPathCheckerCtx checker = new CertPathCheckerCtx(endCert, signDate,
            "1.3.6.1.5.5.7.3.3", this.checkCRL);
        checker.setCrts(this.crts);
        checker.setCertAndCRLs(certAndCRLs);
        checker.checkCertPath();

        /* create the verifier
         */
        final SignerInformationVerifier verifier = CommonUtil.genVerifier(signCertHold);

        /* verify the signature
         */
        return signer.verify(verifier);
    }

    /**
     * load verify context.
     * @throws GeneralSecurityException : Description see GeneralSecurityException.class.
     * @throws AnnotatedException       : Description see AnnotatedException.class.
     */
    private void loadVerityCtx() throws GeneralSecurityException, AnnotatedException {
        // Clearing first makes repeated verify calls start from the configured inputs only.
        // Certificates picked up from an earlier signature or token do not carry over.
        certMap.clear();
        crlMap.clear();
        crts.clear();

        /* Read cert file and add to verify context */
        for (String crtFile : certCtx.getCrtFiles()) {
            final X509Certificate cert = FileToX509.readCert(crtFile);
            this.addCert(cert);
        }

        /* Read cert data in binary format and add to verify context */
        for (byte[] crtByte : certCtx.getCrtDatas()) {
            final X509Certificate cert = FileToX509.readCertBuf(crtByte);
            this.addCert(cert);
        }

        /* Read crl and read certificate in crl file then add them to context */
        if (checkCRL) {
            // CRLs and any certificates found in CRL inputs are collected from all sources first.
            // All CRLs are then added before any of those certificates.
            final List<X509CRL> crlList = new ArrayList<>();
            final List<X509Certificate> certList = new ArrayList<>();
            /* Read crl file and add to verify context */
            for (String crlFile : certCtx.getCrlFiles()) {
                FileToX509.readCRLs(crlFile, crlList, certList);
            }

            /* Read crl data in binary format and add to verify context */
            for (byte[] crlByte : certCtx.getCrlDatas()) {
                FileToX509.readCRLBuf(crlByte, crlList, certList);
            }

            // Every CRL goes through addCRL, so with several CRLs from one issuer only the newest
            // survives, whatever the file order.
            for (X509CRL crl : crlList) {
                addCRL(crl);
            }

            // Certificates bundled with CRLs pass the same checks as configured ones. A
            // self-issued one also becomes a trust anchor.
            for (X509Certificate cert : certList) {
                this.addCert(cert);
            }
        }
    }

    /**
     * Get date.
     * @param signer : signature information.
     * @return Date time of sign status.
     * @throws TSPException               : the exception occurs when time stamp verify failed.
     * @throws CMSException               : the exception occurs when CMS signature verify failed.
     * @throws AnnotatedException         : exception thrown.
     * @throws OperatorCreationException  : exception thrown.
     * @throws GeneralSecurityException   : exception thrown.
     */
    private Date getDate(SignerInformation signer) throws TSPException, CMSException, AnnotatedException,
        OperatorCreationException, GeneralSecurityException {
        Date signDate = null;
        final AttributeTable uats = signer.getUnsignedAttributes();
        if (null != uats) {
            final Attribute tspAttr = uats.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
            final ASN1Set uat = null == tspAttr ? null : tspAttr.getAttrValues();
            // Only the signature time-stamp token attribute is read. Its first value is used and
            // any further values are ignored.
            if (null != uat) {
                /* Get timestamp */
                final ASN1Encodable asn1 = uat.getObjectAt(0);
                signDate = this.getSignDate(asn1, signer);
            }
        }
        // Reached both when the unsigned attribute table is missing and when it has no timestamp
        // attribute.
        if (null == signDate) {
            throw new AnnotatedException("CMS signature does not have time stamp.");
        }
        return signDate;
    }

    /**
     * Get date.
     * @param asn1 : timestamp token.
     * @param signer : signature information.
     * @return Date the date of sign.
     * @throws CMSException               :the exception occurs when CMS signature verify failed.
     * @throws TSPException               :the exception occurs when time stamp verify failed.
     * @throws AnnotatedException         :exception thrown.
     * @throws GeneralSecurityException   :exception thrown.
     * @throws OperatorCreationException  :exception thrown.
     */
    private Date getSignDate(ASN1Encodable asn1, SignerInformation signer) throws CMSException, TSPException,
        AnnotatedException, GeneralSecurityException, OperatorCreationException {
        if (asn1 == null) {
            throw new AnnotatedException("CMS signature does not have time stamp.");
        }
        final TimeStampToken tspToken;


        try {
            // The attribute value is re-encoded and parsed as a SignedData holding a
            // TimeStampToken. Encoding errors are wrapped in AnnotatedException.
            tspToken = new TimeStampToken(
                new CMSSignedData(asn1.toASN1Primitive().getEncoded()));
        } catch (IOException e) {
            throw new AnnotatedException(null, e);
        }

        // The timestamp must cover the bytes of the signature value, not the signed file. A token
        // taken from another signature therefore fails the imprint check.
        final CMSTypedData tspData = new CMSProcessableByteArray(signer.getSignature());

        return checkTimeStamp(tspData, tspToken);
    }

    /**
     * check timestamp.
     *
     * @param content  : a CMS object type to sign
     * @param tspToken : timestamp.
     * @return Date date time of sign.
     * @throws AnnotatedException         : exception thrown.
     * @throws OperatorCreationException  : exception thrown.
     * @throws TSPException               : exception thrown.
     * @throws GeneralSecurityException   : exception thrown.
     * @throws CMSException               : exception thrown.
     */
    @SuppressWarnings({"unchecked"})
    private Date checkTimeStamp(CMSTypedData content, TimeStampToken tspToken) throws AnnotatedException,
        OperatorCreationException, TSPException, GeneralSecurityException, CMSException {

        final Store<X509CertificateHolder> store = tspToken.toCMSSignedData().getCertificates();
        /* Get oid of asn1, check "signeddata" oid */
        CMSVerifyUtil.checkSigneddataOid(tspToken.toCMSSignedData().toASN1Structure().getContentType().getId());
        if (!(store instanceof CollectionStore)) {
            throw new AnnotatedException("time stamp has wrong type.");
        }
        final CollectionStore<X509CertificateHolder> tspCerts = (CollectionStore<X509CertificateHolder>) store;
        final TimeStampTokenInfo tspInfo = tspToken.getTimeStampInfo();
        /* Check digest algorithm */
        CommonUtil.checkAlgAlgorithm(tspInfo.getHashAlgorithm().getAlgorithm().getId());
        /* Get signer information */
        final Iterator<SignerInformation> iter = tspToken.toCMSSignedData().getSignerInfos().iterator();
        if (!iter.hasNext()) {
            throw new AnnotatedException("CMS Timestamp signature does not have signer information.");
        }
        // Only the first signer of the token is checked.
        final SignerInformation signer = iter.next();
        /* Check hash algorithm */
        CMSVerifyUtil.checkHashAlgo(signer.getDigestAlgorithmID(), tspToken.toCMSSignedData().getDigestAlgorithmIDs());
        /* Get the time stamp signer certificate, throws if it is not found */
        final X509CertificateHolder signCertHold = CMSVerifyUtil.getSignCert(tspCerts, tspToken.getSID(),
            this.certMap);

        // The TSA generation time is the date used for the TSA path and CRL checks. It is also
        // returned as the signing time.
        final Date date = tspInfo.getGenTime();
        // Self-issued certificates from the token are skipped for the same reason as in verify, so
        // the TSA cannot supply its own trust anchor.
        for (X509CertificateHolder holder : tspCerts) {
            final X509Certificate cert = CommonUtil.coverte(holder);
            if (!CommonUtil.isSelfIssued(cert)) {
                this.addCert(cert);
            }
        }
        // Taken after the token's certificates were added, so the TSA path can use intermediates
        // the token carries.
        final List<Object> certAndCrls = this.getCertAndCRLs();

        /* End certificate check
         */
        final X509Certificate endCert = CommonUtil.coverte(signCertHold);
        CommonUtil.checkKeyUsage(endCert, 0);
        /* Extended key usage: time stamping */
        final CertPathCheckerCtx checker = new CertPathCheckerCtx(endCert, date,
            "1.3.6.1.5.5.7.3.8", checkTsaSignatureCrl && checkCRL);
        // Revocation checking during path building is on only when both flags are true. When the
        // TSA end certificate is exempted, its issuers are checked separately below.
        checker.setCertAndCRLs(certAndCrls);
        checker.setCrts(this.crts);
        final PKIXCertPathBuilderResult result = checker.checkCertPath();

        // With checkTsaSignatureCrl false, the CRL walk starts at the TSA certificate's issuer, so
        // the TSA certificate itself gets no CRL check.
        final X509Certificate tsaEndCert = CommonUtil.coverte(signCertHold);
        if (checkCRL) {
            if (checkTsaSignatureCrl) {
                // Each certificate in the built path that is listed in a stored CRL is passed to
                // checkRevokeReason.
                CMSVerifyUtil.checkCertPathResult(result, this.crlMap);
            } else {
                CMSVerifyTsUtil.checkTimestampCertChainWithoutEndCrl(
                        tspCerts, date, tsaEndCert, this.certMap, this.crlMap);
            }
        }

        /* create the verifier and validate the time stamp token
         */
        final SignerInformationVerifier verifier = CommonUtil.genVerifier(signCertHold);
        // The token signature is validated before the imprint comparison, so the signature value
        // is hashed only for a token whose signature checks out. A failure throws TSPException.
        tspToken.validate(verifier);
        /* compare messageImp in tspToken and the hash of the signature value
         */
        CMSVerifyTsUtil.verifyTSPMatchCMS(verifier, content, tspToken);
        return date;
    }
}
