package com.huawei.trustcenter.trustattestationservice.utils.validate;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CertValidator Class
 * 
 * this class is a util class used to validate the x509 cert
 */
public class CertValidator {

    private static final Logger LOGGER = LoggerFactory.getLogger(CertValidator.class);
    
    /**
     * 24 * 60 * 60 * 1000.
     */
    private static final long ONE_DAY_IN_MILLISECOND = 86400000L;
    
    private static final String RSA_ALG = "RSA";
    
    private static final int MIN_RSA_ALG_LEN = 2048;
    
    private static final int MIN_ECC_ALG_LEN = 256;
    
    private static final int CERT_VERSION = 3;
    
    /**
     * validate the valid time of certification
     * 
     * @param cert x509 certification
     * @return true if validate success, else false
     */
    public static boolean validateValidTime(X509Certificate cert) {
        
        boolean isPass = false;
        
        try {
            // Checked against the current time; only expired and not-yet-valid are caught, and
            // both give false.
            cert.checkValidity();
            isPass = true;
        } catch (CertificateExpiredException e) {
            LOGGER.error("CertValidate failed,the reason is: Cert is Expired.");
        } catch (CertificateNotYetValidException e) {
            LOGGER.error("CertValidate failed,the reason is: Cert is not valid yet.");
        }
        return isPass;
    }
    
    /**
     * validate certification and the certification is to expired
     * 
     * @param cert x509 certification
     * @param expiredDays expired days
     * @return true if validate success, else false
     */
    public static boolean validateCertAndIsToExpired(X509Certificate cert, int expiredDays) {
        
        boolean isPass = validateValidTime(cert);
        
        // An expiredDays of 0 turns off the near-expiry check, and the check is only made for a
        // cert that is currently valid.
        if (expiredDays != 0 && isPass) {
            // get the expire time
            Date notAfter = cert.getNotAfter();
            // get the system time
            Date currentDate = new Date();
            
            long timeDiff = notAfter.getTime() - currentDate.getTime();
            // ONE_DAY_IN_MILLISECOND is a long, so the product cannot overflow int; 30 days is
            // 2,592,000,000 ms.
            long expiredDaysInMillisecond = ONE_DAY_IN_MILLISECOND * expiredDays;
            // With expiredDays 30, a cert that has 10 days left fails. A negative expiredDays
            // never matches, so the cert passes.
            if (timeDiff > 0 && timeDiff <= expiredDaysInMillisecond) {
                isPass = false;
                LOGGER.error("CertValidate failed,the reason is: the certificate is to expired.");
            }
        }
        return isPass;
    }
    
    /**
     * check whether the certification is to expired
     * 
     * @param cert x509 certification
     * @param expiredDays expired days
     * @param minDays minDays of expired
     * @return 2 if it expires within expiredDays but after minDays, 1 if within minDays, else 0
     */
    public static int validateCertAndIsToExpired(X509Certificate cert, int expiredDays, int minDays) {
        
        // This overload does not check validity. It returns 0 unless expiredDays is nonzero and
        // greater than minDays. With 30 and 7: 20 days left gives 2, 5 days gives 1, and 40 days
        // or an expired cert gives 0.
        if (expiredDays != 0 && expiredDays > minDays) {
            // get the expire time
            Date notAfter = cert.getNotAfter();
            // get the system time
            Date currentDate = new Date();
            
            long timeDiff = notAfter.getTime() - currentDate.getTime();
            long expiredDaysInMillisecond = ONE_DAY_IN_MILLISECOND * expiredDays;
            long minDaysInMillisecond = ONE_DAY_IN_MILLISECOND * minDays;
            
            if (timeDiff > minDaysInMillisecond && timeDiff <= expiredDaysInMillisecond) {
                LOGGER.error("CertValidate failed, the certificate is to expired, alarm severity is 3.");
                return 2;
            } else if (timeDiff > 0 && timeDiff <= minDaysInMillisecond) {
                LOGGER.error("CertValidate failed, the certificate is to expired, alarm severity is 4.");
                return 1;
            }
        }
        return 0;
    }
    
    /**
     * validate cert signature
     * 
     * @param certificate x509 certification
     * @param supCert superior certification
     * @return true if validate success, else false
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeyException InvalidKeyException
     * @throws CertificateEncodingException CertificateEncodingException
     * @throws SignatureException SignatureException
     */
    public static boolean validateSign(X509Certificate certificate, X509Certificate supCert)
        throws NoSuchAlgorithmException, InvalidKeyException, CertificateEncodingException, SignatureException {
        
        // The algorithm comes from the cert being checked and the key from the issuer; the
        // signature covers the TBS bytes. An unknown algorithm or an unusable key throws instead
        // of returning false.
        Signature sign = Signature.getInstance(certificate.getSigAlgName());
        sign.initVerify(supCert.getPublicKey());
        sign.update(certificate.getTBSCertificate());
        // return true if validate success,else false
        return sign.verify(certificate.getSignature());
    }

    /**
     * validate self signed
     * 
     * @param cert x509 certification
     * @return true if validate success, else false
     * @throws CertificateEncodingException CertificateEncodingException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeyException InvalidKeyException
     * @throws SignatureException SignatureException
     */
    public static boolean validateSelfSign(X509Certificate cert) throws CertificateEncodingException,
        NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        
        // Only shows that the cert's own key verifies its signature; the subject and issuer names
        // are not compared here.
        return validateSign(cert, cert);
    }
    
    /**
     * validate the signatures along the cert chain up to a self signed root
     * 
     * @param cert x509 certification
     * @param certChain cert chain
     * @return true if validate success, else false
     * @throws CertificateEncodingException CertificateEncodingException
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeyException InvalidKeyException
     * @throws SignatureException SignatureException
     */
    public static boolean validateSign(X509Certificate cert, List<X509Certificate> certChain)
        throws CertificateEncodingException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        
        X509Certificate nextCert = cert;
        // Follows issuer links until a cert's subject equals its issuer. The starting cert need
        // not be in certChain.
        while (!nextCert.getSubjectDN().equals(nextCert.getIssuerDN())) {
            boolean isFindSuperCert = false;
            for (X509Certificate certificate : certChain) {
                // The first chain entry whose subject matches is used. If its signature fails, the
                // method returns false without trying other entries with the same subject.
                if (certificate.getSubjectDN().equals(nextCert.getIssuerDN())) {
                    if (validateSign(nextCert, certificate)) {
                        nextCert = certificate;
                        isFindSuperCert = true;
                        break;
                    } else {
                        LOGGER.error("validate signature of cert unsuccessfully.");
                        return false;
                    }
                }
            }
            
            if (!isFindSuperCert) {
                LOGGER.error("validate signature unsuccessfully: not find the superior cert.");
                return false;
            }
        }
        
        // The root reached must also verify with its own key.
        return validateSelfSign(nextCert);
    }

    /**
     * validate algorithm of public key
     * 
     * @param publickey public key
     * @return true if validate success, else false
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeySpecException InvalidKeySpecException
     */
    public static boolean validatePubkeyAlg(PublicKey publickey)
        throws NoSuchAlgorithmException, InvalidKeySpecException {
        
        // public key algorithm
        String algorithm = publickey.getAlgorithm();
        // Throws NoSuchAlgorithmException before the RSA test if no provider supports the key's
        // algorithm.
        KeyFactory keyFact = KeyFactory.getInstance(algorithm);
        
        // Only RSA keys are accepted; any other algorithm returns false.
        if (RSA_ALG.equalsIgnoreCase(algorithm)) {
            RSAPublicKeySpec keySpec = (RSAPublicKeySpec) keyFact.getKeySpec(publickey, RSAPublicKeySpec.class);
            BigInteger prime = keySpec.getModulus();
            // The length of the binary string is the modulus bit length, so a 2048-bit modulus
            // gives 2048.
            int len = prime.toString(2).length();
            if (len < MIN_RSA_ALG_LEN) {
                LOGGER.error("Publickey algorithm(RSA) is unsafe.");
                return false;
            }
        } else {
            LOGGER.error("Unsupported algorithm.");
            return false;
        }
        
        return true;
    }
    
    /**
     * validate the cert.
     * 
     * @param cert x509 certification
     * @param expireTime expired days
     * @return true if validate success, else false
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     * @throws InvalidKeySpecException InvalidKeySpecException
     */
    public static boolean validateCert(X509Certificate cert, int expireTime)
        throws NoSuchAlgorithmException, InvalidKeySpecException {
        
        // Checks run in this order and the first failure returns false: validity and near-expiry,
        // key, signature algorithm, version. The chain signature is not checked here.
        if (!validateCertAndIsToExpired(cert, expireTime)) {
            return false;
        }
        
        if (!validatePubkeyAlg(cert.getPublicKey())) {
            return false;
        }
        
        // Substring test on the lower-cased name, so "SHA1withRSA" and "MD5withRSA" are rejected.
        // Locale.ENGLISH keeps case mapping from depending on the default locale.
        if (cert.getSigAlgName().toLowerCase(Locale.ENGLISH).contains("sha1")
            || cert.getSigAlgName().toLowerCase(Locale.ENGLISH).contains("md5")) {
            LOGGER.error("cert signature algorithm is unsafe.");
            return false;
        }
        
        // getVersion returns 3 for a v3 cert.
        if (cert.getVersion() != CERT_VERSION) {
            LOGGER.error("cert version check failed, only support v3 version.");
            return false;
        }
        return true;
    }
}
