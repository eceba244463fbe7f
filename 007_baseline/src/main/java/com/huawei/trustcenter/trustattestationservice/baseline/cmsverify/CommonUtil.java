/*
 * Static helpers for certificate and CMS checks: key usage, CA and algorithm rules, ASN.1 decoding
 * of extensions, conversion of BouncyCastle certificate holders, an RSA signer verifier, a set of
 * tolerated revocation reasons, and lookup of a signer certificate by subject. The check methods
 * signal failure by throwing AnnotatedException rather than by returning a flag.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.cert.CRLReason;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformationVerifier;
import org.bouncycastle.cms.bc.BcRSASignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcDigestCalculatorProvider;
import org.bouncycastle.util.CollectionStore;

public final class CommonUtil {
    private final static Logger LOGGER = Logger.getLogger(CommonUtil.class.getName());
    /**
     * Allowed OIDs: three RSA-with-SHA-2 signature algorithms and the three matching SHA-2
     * digests. checkAlgAlgorithm therefore accepts either a signature OID or a digest OID.
     */
    private static Set<String> algNames;
    
    static{
        algNames = new HashSet<String>();
        algNames.add(PKCSObjectIdentifiers.sha256WithRSAEncryption.getId());
        algNames.add(PKCSObjectIdentifiers.sha384WithRSAEncryption.getId());
        algNames.add(PKCSObjectIdentifiers.sha512WithRSAEncryption.getId());
        algNames.add(NISTObjectIdentifiers.id_sha256.getId());
        algNames.add(NISTObjectIdentifiers.id_sha384.getId());
        algNames.add(NISTObjectIdentifiers.id_sha512.getId());
    }
    
    private CommonUtil(){};
    
    /**
     * Bit indexes follow the X.509 KeyUsage order, where 5 is keyCertSign and 6 is cRLSign. With
     * no keyUsage, getKeyUsage returns null and this throws NullPointerException, so
     * CRLCompare.loadRoot runs checkCertHaveKeyUsage first. An index past the array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void checkKeyUsage(X509Certificate cert, int usage)
            throws AnnotatedException {
        if (!cert.getKeyUsage()[usage]) {
            throw new AnnotatedException("Certificate does not have correct keyUsage.");
        }
    }
    
    /**
     * Check the ca certificate usage.
     * 
     * @param issuerCert
     * @throws AnnotatedException
     */

    public static void checkCAUsage(X509Certificate issuerCert)
            throws AnnotatedException {
        // A missing extension is reported with the subject name instead of failing on the array
        // access below.
        if (null == issuerCert.getKeyUsage()) {
            throw new AnnotatedException(
                    "Key usage is null, certficcate subject:"
                            + issuerCert.getSubjectX500Principal().getName()
                            + ".");
        }
        // A CA here needs both keyCertSign (bit 5) and cRLSign (bit 6).
        if (!issuerCert.getKeyUsage()[5]) {
            throw new AnnotatedException(
                    "Certficate have not certficate sign usage, certficcate subject:"
                            + issuerCert.getSubjectX500Principal().getName()
                            + ".");
        }
        if (!issuerCert.getKeyUsage()[6]) {
            throw new AnnotatedException(
                    "Certficate have not crl sign usage, certficcate subject:"
                            + issuerCert.getSubjectX500Principal().getName()
                            + ".");
        }
    }

    /**
     * Decodes only the first ASN.1 object in the bytes; null input gives null, and a decode error
     * becomes AnnotatedException. A failure to close the stream is only logged.
     */
    public static ASN1Primitive readASN1Primitive(byte[] bytes)
            throws AnnotatedException {
        ASN1Primitive asn1 = null;
        if (null != bytes) {
            ASN1InputStream inStream = new ASN1InputStream(bytes);
            try {
                asn1 = inStream.readObject();
            } catch (IOException e) {
                throw new AnnotatedException("exception processing extension "
                        + Extension.basicConstraints.getId(), e);
            } finally {
                try {
                    inStream.close();
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "Close byte array failed.");
                }
            }
        }
        return asn1;
    }

    /**
     * The JDK returns an extension value wrapped in a DER OCTET STRING, so it is decoded twice:
     * first to the octet string, then its contents to the real value. An absent extension gives
     * null; an outer value that is not an octet string throws.
     */
    public static ASN1Primitive getExtensionValue(X509Certificate cert,
            String oid) throws AnnotatedException {
        byte[] bytes = cert.getExtensionValue(oid);
        ASN1Primitive asn1 = null;
        if (null != bytes) {
            ASN1Primitive octs = readASN1Primitive(bytes);
            if ( !(octs instanceof ASN1OctetString) ){
                throw new AnnotatedException("get ASN1OctetString failed!");
            }
            asn1 = readASN1Primitive(((ASN1OctetString)octs).getOctets());
        }

        return asn1;
    }

    /**
     * Passes only if basicConstraints is present and its cA flag is true; an absent extension
     * counts as not a CA.
     */
    public static void checkBasicConstraints(X509Certificate cert)
            throws AnnotatedException {
        ASN1Primitive asn1 = getExtensionValue(cert,
                Extension.basicConstraints.getId());
        if (null != asn1) {
            BasicConstraints bc = BasicConstraints.getInstance(asn1);
            if (null != bc && bc.isCA()) {
                return;
            }
        }
        throw new AnnotatedException("Certificate is not a CA certificate.");
    }
    
    public static void checkAlgAlgorithm(String algOID)
            throws AnnotatedException {
        if (!algNames.contains(algOID)){
           throw new AnnotatedException("Algorithm is not support.");
        }
    }
    
    public static void checkCertHaveKeyUsage(X509Certificate cert)
            throws AnnotatedException{
        if (null == cert.getKeyUsage()){
            throw new AnnotatedException("Certificate does not have keyUsage.");
        }
    }
    
    public static X509Certificate coverte(X509CertificateHolder certificateHolder) 
            throws GeneralSecurityException{
        return new JcaX509CertificateConverter()
                .getCertificate(certificateHolder);
    }
    
    /**
     * Compares only the subject and issuer names; no signature is checked.
     */
    public static boolean isSelfIssued(X509Certificate cert){
        return cert.getSubjectDN().equals(cert.getIssuerDN());
    }
    
    /**
     * Builds an RSA-only verifier from the holder's public key, using BouncyCastle's lightweight
     * digest provider and algorithm finders.
     */
    public static SignerInformationVerifier genVerifier(X509CertificateHolder holder) 
            throws OperatorCreationException{
        return new BcRSASignerInfoVerifierBuilder(
                new DefaultCMSSignatureAlgorithmNameGenerator(),
                new DefaultSignatureAlgorithmIdentifierFinder(), new DefaultDigestAlgorithmIdentifierFinder(),
                new BcDigestCalculatorProvider()).build(holder);    
    }
    
    /**
     * Tolerates only affiliationChanged, superseded and cessationOfOperation; any other reason,
     * null included, throws as revoked.
     */
    public static void checkRevokeReason(CRLReason reason) throws AnnotatedException{
        if (reason != CRLReason.AFFILIATION_CHANGED &&
            reason != CRLReason.SUPERSEDED &&
            reason != CRLReason.CESSATION_OF_OPERATION) {
            throw new AnnotatedException("Certificate has revoked");
        }
    }
    
    /**
     * Returns the first certificate whose subject equals x500Principal, searching the CMS store
     * before certMap's values, and null if neither has one. Conversion errors from store entries
     * propagate to the caller.
     */
    public static X509Certificate getSignCert(
            CollectionStore<X509CertificateHolder> certs,
            X500Principal x500Principal,
            Map<BigInteger, X509Certificate> certMap)
                    throws GeneralSecurityException{
        
        X509CertificateHolder x509CertHolder;
        X509Certificate x509Cert;
        //find in the certificate store
        for (Iterator<X509CertificateHolder> iter = certs.iterator(); iter.hasNext();){
            x509CertHolder = iter.next();
            x509Cert = coverte(x509CertHolder);
            if (null != x509Cert && x509Cert.getSubjectX500Principal().equals(x500Principal)){
                return x509Cert;
            }
        }
        
        //find in the certificate map
        for (Iterator<Map.Entry<BigInteger, X509Certificate>> iter = certMap.entrySet().iterator();
                iter.hasNext();){
            x509Cert = iter.next().getValue();
            if (x509Cert.getSubjectX500Principal().equals(x500Principal)){
                return x509Cert;
            }
        }
        return null;
    }
}
