/*
 * Loads signature data, certificates and CRLs from files or byte arrays for CMS verification.
 * readSigFile first tries to decode a PEM block and falls back to the raw file bytes when none is
 * found. readCRLs reads a whole file and splits a concatenated stream of CRLs and certificates
 * into the two caller-supplied lists. Most read failures surface as AnnotatedException.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

public final class FileToX509 {
    private static final Logger LOGGER = Logger.getLogger(CommonUtil.class.getName());
    private static final String CLOSE_BYTE_FAILED_STRING = "Close byte array failed.";
    private static final String CERT_STANDARD = "X.509";

    private FileToX509() {
    }

    /**
     * Returns the content of the first PEM object only. Any IOException, including a missing file
     * or a failure while closing, is caught and logged, and an empty array is returned instead.
     */
    public static byte[] readPEM(String filename) throws IOException {
        try (InputStream file = Files.newInputStream(Paths.get(filename));
             InputStreamReader in = new InputStreamReader(file, Charset.defaultCharset());
             PemReader reader = new PemReader(in)) {
            PemObject obj = reader.readPemObject();
            if (null == obj) {
                return new byte[0];
            }
            return obj.getContent();
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, CLOSE_BYTE_FAILED_STRING);
            return new byte[0];
        }
    }

    public static byte[] readSigFile(String sigFile) throws AnnotatedException {
        try {
            byte[] sigbuf = readPEM(sigFile);
            // An empty result means either no PEM block or a failed read, so the file is read
            // again as raw, for example DER, bytes.
            if (sigbuf == null || sigbuf.length == 0) {
                sigbuf = readbuf(sigFile);
            }
            return sigbuf;
        } catch (IOException ex) {
            throw new AnnotatedException("Read signature file fail.");
        }
    }

    public static byte[] readbuf(String filename) throws AnnotatedException {
        File file = new File(filename);
        try (InputStream fss = Files.newInputStream(Paths.get(file.getPath()));) {
            long size = file.length();
            byte[] buf = new byte[(int) size];
            // A single read call must return the whole file. A short read is reported as an error
            // rather than retried.
            int readSize = fss.read(buf);
            if (readSize != size) {
                throw new AnnotatedException("Read file error.");
            }
            return buf;
        } catch (IOException ex) {
            throw new AnnotatedException("Read file error.");
        }
    }

    public static X509Certificate readCert(String filename) throws CertificateException, AnnotatedException {
        File file = new File(filename);
        try (InputStream in = Files.newInputStream(Paths.get(file.getPath()));) {
            Certificate cert = CertificateFactory.getInstance(CERT_STANDARD).generateCertificate(in);

            if(cert instanceof X509Certificate){
                return (X509Certificate) cert;
            }
            // A certificate of any other type raises a CertificateException with no message.
            throw new CertificateException();
        } catch (IOException ex) {
            throw new AnnotatedException("read cert file failed.");
        }
    }

    public static X509Certificate readCertBuf(byte[] data) throws GeneralSecurityException, AnnotatedException {
        // Null data goes straight to the "empty" exception. A logged IOException also ends in that
        // same exception.
        if (null != data) {
            try (InputStream in = new ByteArrayInputStream(data);) {
                Certificate cert = CertificateFactory.getInstance(CERT_STANDARD).generateCertificate(in);
                if (!(cert instanceof X509Certificate)) {
                    throw new AnnotatedException("Type conversion error!");
                }
                return (X509Certificate)cert;
            } catch (IOException ex) {
                LOGGER.log(Level.WARNING, CLOSE_BYTE_FAILED_STRING);
            }
        }
        throw new AnnotatedException("Certificate data is empty.");
    }

    public static void readCRLs(
        String crlFile,
        List<X509CRL> crlList,
        List<X509Certificate> certList
    ) throws GeneralSecurityException, AnnotatedException {
        // The whole file is loaded into memory before it is parsed.
        readCRLBuf(readbuf(crlFile), crlList, certList);
    }

    public static void readCRLBuf(
        byte[] data,
        List<X509CRL> crlList,
        List<X509Certificate> certList)
        throws GeneralSecurityException, AnnotatedException {
        // Null data leaves both lists unchanged. An empty array gives available() of zero, so the
        // loop never runs.
        if (data == null) {
            return;
        }
        int size = data.length;
        try (InputStream ins = new ByteArrayInputStream(data);) {
            int num = ins.available();
            // Each round consumes one encoded object and returns the bytes still unread. For
            // example, with a CRL followed by a certificate, round one adds the CRL. Round two
            // fails as a CRL, rewinds, adds the certificate, and the count reaches zero.
            while (0 != num) {
                num = readCRL(ins, size, crlList, certList);
            }
        } catch (IOException ex) {
            LOGGER.log(Level.WARNING, CLOSE_BYTE_FAILED_STRING);
        }
    }

    private static int readCRL(
        InputStream ins,
        int size,
        List<X509CRL> crlList,
        List<X509Certificate> certList
    ) throws CertificateException, AnnotatedException, IOException {
        int num;
        try {
            // The read limit is the full data length, so reset can always rewind to the start of
            // the current object after a failed CRL parse.
            ins.mark(size);
            CRL crl = CertificateFactory.getInstance(CERT_STANDARD).generateCRL(ins);
            if (!(crl instanceof X509CRL)) {
                throw new AnnotatedException("get X509CRL failed!");
            }
            crlList.add((X509CRL) crl);
            num = ins.available();
        } catch (CRLException e) {
            // Rewinds to where this object began and retries it as a certificate. If that also
            // fails, the CertificateException propagates and stops the loop.
            ins.reset();
            Certificate cert = CertificateFactory.getInstance(CERT_STANDARD).generateCertificate(ins);
            if (!(cert instanceof X509Certificate)) {
                throw new AnnotatedException("get X509Certificate failed!");
            }
            // Certificates that CommonUtil.isSelfIssued reports as self-issued are logged and left
            // out of certList.
            if (!(CommonUtil.isSelfIssued((X509Certificate) cert))) {
                certList.add((X509Certificate) cert);
            } else {
                LOGGER.log(Level.WARNING, "CRL has a selfissued certificate. It don't participate in CRL verification.");
            }
            num = ins.available();
        }
        return num;
    }
}
