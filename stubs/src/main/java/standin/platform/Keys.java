/*
 * Stand-in for the key material of the devices' TPMs and of the platform's certificate authorities: the AK CA
 * that the certificate service hands out, the attestation keys of each board (IAK, LAK with its SKAE extension,
 * EK; certificate CN = the node id), and the baseline root CA with the baseline signer and time stamping
 * certificates. They are made on first use and kept in keys.p12 of the folder given; the baseline root CA is the
 * fixed test CA of standin/baseline-root.pem (the preset trust anchor of the attestation service), and the signer
 * and time stamping certificates are issued under it at every start.
 */
package standin.platform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.CertIOException;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

final class Keys {
    static final String AK_CA = "ak-ca";

    static final String BASELINE_ROOT = "baseline-root";

    static final String BASELINE_SIGNER = "baseline-signer";

    static final String BASELINE_TSA = "baseline-tsa";

    /** Subject Key Attestation Evidence (TCG) */
    private static final ASN1ObjectIdentifier SKAE = new ASN1ObjectIdentifier("2.23.133.6.1");

    private static final char[] PASSWORD = "standin".toCharArray();

    private static final String SIGNATURE = "SHA256withRSA";

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final SecureRandom random = new SecureRandom();

    private final Path file;

    private final KeyStore store;

    Keys(Path dir) throws GeneralSecurityException, IOException {
        Files.createDirectories(dir);
        file = dir.resolve("keys.p12");
        store = KeyStore.getInstance("PKCS12");
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                store.load(in, PASSWORD);
            }
        } else {
            store.load(null, null);
        }
        ca(AK_CA, "O=Standin Platform,CN=Standin AK CA");
        baselineRoot();
        signer(BASELINE_SIGNER, "O=Standin Platform,CN=Standin Baseline Signer", KeyPurposeId.id_kp_codeSigning);
        signer(BASELINE_TSA, "O=Standin Platform,CN=Standin Time Stamping", KeyPurposeId.id_kp_timeStamping);
    }

    X509Certificate certificate(String alias) throws GeneralSecurityException {
        return (X509Certificate) store.getCertificate(alias);
    }

    PrivateKey key(String alias) throws GeneralSecurityException {
        return (PrivateKey) store.getKey(alias, PASSWORD);
    }

    /** Alias of an attestation key of a board: kind is iak, lak or ek. Made (and the store saved) if missing. */
    synchronized String boardKey(String nodeId, String kind) throws GeneralSecurityException, IOException {
        String alias = (nodeId + "." + kind).toLowerCase(Locale.ROOT);
        if (store.containsAlias(alias)) {
            return alias;
        }
        // A TPM keeps the private part of an attestation key inside the chip. Here the RSA pair is
        // generated in software and its private key is written to the PKCS#12 file alongside the
        // certificate.
        KeyPair pair = newKeyPair();
        X500Name subject = new X500Name("O=Standin Devices,CN=" + nodeId);
        JcaX509v3CertificateBuilder builder = builder(subject, pair.getPublic(), AK_CA);
        try {
            if ("ek".equals(kind)) {
                builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment));
            } else {
                builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
            }
            if ("lak".equals(kind)) {
                builder.addExtension(SKAE, false, skae(boardKey(nodeId, "iak"), (RSAPublicKey) pair.getPublic()));
            }
        } catch (CertIOException e) {
            throw new GeneralSecurityException(e);
        }
        save(alias, pair.getPrivate(), sign(builder, AK_CA), certificate(AK_CA));
        return alias;
    }

    /** A CRL of the CA that revokes the certificates of the serial numbers, valid from an hour ago for a year. */
    X509CRL crl(String caAlias, BigInteger... revoked) throws GeneralSecurityException {
        long now = System.currentTimeMillis();
        X509v2CRLBuilder builder = new X509v2CRLBuilder(subject(caAlias), new Date(now - DAY / 24));
        builder.setNextUpdate(new Date(now + 365 * DAY));
        for (BigInteger serial : revoked) {
            builder.addCRLEntry(serial, new Date(now - DAY / 24), CRLReason.keyCompromise);
        }
        try {
            return new JcaX509CRLConverter().getCRL(builder.build(
                new JcaContentSignerBuilder(SIGNATURE).build(key(caAlias))));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * SKAE of a LAK: the IAK's certify of the LAK (TPMS_ATTEST and its signature) and the issuer and serial number
     * of the IAK certificate.
     */
    private DERSequence skae(String iakAlias, RSAPublicKey lak) throws GeneralSecurityException {
        X509Certificate iak = certificate(iakAlias);
        byte[] iakName = Tpm.name(Tpm.publicArea((RSAPublicKey) iak.getPublicKey(), Tpm.RESTRICTED_SIGNING_KEY));
        byte[] certifyInfo = Tpm.certify(iakName, Tpm.name(Tpm.publicArea(lak, Tpm.RESTRICTED_SIGNING_KEY)));
        byte[] signature = Tpm.sign(key(iakAlias), certifyInfo);
        GeneralName issuer = new GeneralName(X500Name.getInstance(iak.getIssuerX500Principal().getEncoded()));
        AccessDescription caIssuers = new AccessDescription(AccessDescription.id_ad_caIssuers,
            new GeneralName(GeneralName.uniformResourceIdentifier, "urn:standin:ak-ca"));
        DERSequence issuerSerial = sequence(new DERTaggedObject(true, 0, issuer),
            new DERTaggedObject(true, 1, new ASN1Integer(iak.getSerialNumber())));
        DERSequence evidence = sequence(
            sequence(new DERBitString(certifyInfo), new DERBitString(signature)),
            sequence(new DERTaggedObject(true, 0, caIssuers), issuerSerial));
        return sequence(sequence(new ASN1Integer(2), new ASN1Integer(0)), new DERTaggedObject(true, 0, evidence));
    }

    private static DERSequence sequence(org.bouncycastle.asn1.ASN1Encodable... items) {
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.addAll(items);
        return new DERSequence(vector);
    }

    private void ca(String alias, String name) throws GeneralSecurityException, IOException {
        if (store.containsAlias(alias)) {
            return;
        }
        KeyPair pair = newKeyPair();
        X500Name subject = new X500Name(name);
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, serial(),
            new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 3650 * DAY), subject,
            pair.getPublic());
        try {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
            save(alias, pair.getPrivate(), new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder(SIGNATURE).build(pair.getPrivate()))));
        } catch (CertIOException | OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /** The fixed baseline root CA: certificate and PKCS#8 private key of the PEM resource. */
    private void baselineRoot() throws GeneralSecurityException, IOException {
        String pem;
        try (InputStream in = Keys.class.getResourceAsStream("/standin/baseline-root.pem")) {
            pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
        Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(
            new ByteArrayInputStream(pemBlock(pem, "CERTIFICATE")));
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
            new PKCS8EncodedKeySpec(pemBlock(pem, "PRIVATE KEY")));
        save(BASELINE_ROOT, key, certificate);
    }

    private static byte[] pemBlock(String pem, String type) {
        String begin = "-----BEGIN " + type + "-----";
        return Base64.getMimeDecoder().decode(
            pem.substring(pem.indexOf(begin) + begin.length(), pem.indexOf("-----END " + type + "-----")));
    }

    private void signer(String alias, String name, KeyPurposeId purpose) throws GeneralSecurityException,
        IOException {
        KeyPair pair = newKeyPair();
        JcaX509v3CertificateBuilder builder = builder(new X500Name(name), pair.getPublic(), BASELINE_ROOT);
        try {
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature));
            builder.addExtension(Extension.extendedKeyUsage, purpose == KeyPurposeId.id_kp_timeStamping,
                new ExtendedKeyUsage(purpose));
        } catch (CertIOException e) {
            throw new GeneralSecurityException(e);
        }
        save(alias, pair.getPrivate(), sign(builder, BASELINE_ROOT), certificate(BASELINE_ROOT));
    }

    private JcaX509v3CertificateBuilder builder(X500Name subject, PublicKey key, String issuerAlias)
        throws GeneralSecurityException {
        return new JcaX509v3CertificateBuilder(subject(issuerAlias), serial(),
            new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 3650 * DAY), subject,
            key);
    }

    private X509Certificate sign(JcaX509v3CertificateBuilder builder, String issuerAlias)
        throws GeneralSecurityException {
        try {
            return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder(SIGNATURE).build(key(issuerAlias))));
        } catch (OperatorCreationException e) {
            throw new GeneralSecurityException(e);
        }
    }

    private X500Name subject(String alias) throws GeneralSecurityException {
        return X500Name.getInstance(certificate(alias).getSubjectX500Principal().getEncoded());
    }

    private BigInteger serial() {
        return new BigInteger(63, random).add(BigInteger.ONE);
    }

    private KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, random);
        return generator.generateKeyPair();
    }

    private void save(String alias, PrivateKey key, Certificate... chain) throws GeneralSecurityException,
        IOException {
        store.setKeyEntry(alias, key, PASSWORD, chain);
        try (OutputStream out = Files.newOutputStream(file)) {
            store.store(out, PASSWORD);
        }
    }
}
