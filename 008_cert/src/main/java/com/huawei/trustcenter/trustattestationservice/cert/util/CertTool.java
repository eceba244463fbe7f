/*
 * Parses X.509 certificates from UTF-8 text or raw bytes and renders them back as PEM text, using
 * the Bouncy Castle provider. Every parse path turns its input into a byte stream and passes it to
 * the single stream-parsing method, so all parsing shares one factory setup and one type check.
 */
package com.huawei.trustcenter.trustattestationservice.cert.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;

public class CertTool {

    /**
     * One provider object per instance; with the singleton below, all parsing reuses it.
     */
    private BouncyCastleProvider bouncyCastleProvider = new BouncyCastleProvider();

    public static CertTool getInstance() {
        return CertToolHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class CertToolHolder {
        private static final CertTool INSTANCE = new CertTool();
    }

    /**
     * A null or empty string maps to zero bytes, so parsing it ends in a CertificateException.
     */
    private byte[] strToByteArray(String str) {
        if(!StringUtils.isEmpty(str)) {
            return str.getBytes(StandardCharsets.UTF_8);
        }
        return new byte[0];
    }

    private ByteArrayInputStream getInputStreamFromByteArray(byte[] byteArray) {
        return new ByteArrayInputStream(byteArray);
    }

    public X509Certificate getCertFromString(String str) throws CertificateException {
        byte[] certByteArray = strToByteArray(str);
        ByteArrayInputStream inputStream = getInputStreamFromByteArray(certByteArray);
        return getInputStreamFromByteArray(inputStream);
    }

    /**
     * Picked over the private byte[] overload because its argument is a ByteArrayInputStream.
     */
    public X509Certificate getInputStreamFromByteArray(ByteArrayInputStream inputStream) throws CertificateException {

        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", bouncyCastleProvider);
        Certificate certificate = certificateFactory.generateCertificate(inputStream);
        // Any other certificate type, or no certificate at all, becomes a CertificateException.
        if (certificate instanceof X509Certificate) {
            return (X509Certificate) certificate;
        } else {
            throw new CertificateException("Data conversion failed");
        }
    }

    public X509Certificate getCertFromByteArray(byte[] byteArray) throws CertificateException {
        ByteArrayInputStream inputStream = getInputStreamFromByteArray(byteArray);
        return getInputStreamFromByteArray(inputStream);
    }

    /**
     * Returns an empty string instead of throwing if either writer fails.
     */
    public String certToString(X509Certificate cert) {

        try (StringWriter sw = new StringWriter()) {
            // the PEM writer must be closed (flushed) before the text is read
            try (JcaPEMWriter jpw = new JcaPEMWriter(sw)) {
                jpw.writeObject(cert);
            } catch (IOException e) {
                return "";
            }
            return sw.toString();
        } catch (IOException e) {
            return "";
        }
    }

}
