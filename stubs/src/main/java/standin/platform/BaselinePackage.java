/*
 * Stand-in for the product vendor's baseline packages: a flat .tar.gz of one .json baseline file per product
 * version, a detached CMS signature (.json.cms, with an RFC 3161 time stamp over the signature) per file, and one
 * .crl of the baseline root CA, signed by the keys of Keys.
 */
package standin.platform;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class BaselinePackage {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static final SecureRandom RANDOM = new SecureRandom();

    private BaselinePackage() {
    }

    /** Writes the package of the given baselines to the file out (a name ending in .tar.gz). */
    static void write(Keys keys, List<Devices.Baseline> baselines, Path out) throws IOException,
        GeneralSecurityException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (Devices.Baseline baseline : baselines) {
            String name = (baseline.productName + "_" + baseline.productType + "_" + baseline.version)
                .replaceAll("[^A-Za-z0-9_.-]", "_") + ".json";
            byte[] json = GSON.toJson(baselineFile(baseline)).getBytes(StandardCharsets.UTF_8);
            files.put(name, json);
            files.put(name + ".cms", sign(keys, json));
        }
        files.put("standin-baseline-root.crl", keys.crl(Keys.BASELINE_ROOT).getEncoded());
        if (out.getParent() != null) {
            Files.createDirectories(out.getParent());
        }
        Files.write(out, PlatformStandIn.tarGz(files));
    }

    /** Baseline file format 1.0: header, then one product with its PCR (boot) and file (IMA) details. */
    private static JsonObject baselineFile(Devices.Baseline baseline) {
        JsonObject header = new JsonObject();
        header.addProperty("version", "1.0");
        JsonObject product = new JsonObject();
        product.addProperty("productName", baseline.productName);
        product.addProperty("productType", baseline.productType);
        product.addProperty("version", baseline.version);
        product.add("pcrs", GSON.toJsonTree(baseline.pcrs));
        product.add("ccFiles", GSON.toJsonTree(baseline.ccFiles));
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject file = new JsonObject();
        file.add("header", header);
        file.add("products", products);
        return file;
    }

    /** Detached CMS SignedData (DER) of the baseline signer, with the TSA's time stamp token over its signature. */
    private static byte[] sign(Keys keys, byte[] content) throws GeneralSecurityException, IOException {
        try {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(
                new JcaContentSignerBuilder("SHA256withRSA").build(keys.key(Keys.BASELINE_SIGNER)),
                keys.certificate(Keys.BASELINE_SIGNER)));
            generator.addCertificates(new JcaCertStore(
                Collections.singletonList(keys.certificate(Keys.BASELINE_SIGNER))));
            CMSSignedData signed = generator.generate(new CMSProcessableByteArray(content), false);
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            TimeStampToken token = timeStamp(keys, Tpm.sha256(signer.getSignature()));
            Attribute attribute = new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                new DERSet(token.toCMSSignedData().toASN1Structure()));
            signer = SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attribute));
            return CMSSignedData.replaceSigners(signed, new SignerInformationStore(signer)).getEncoded();
        } catch (OperatorCreationException | CMSException | TSPException e) {
            throw new GeneralSecurityException(e);
        }
    }

    private static TimeStampToken timeStamp(Keys keys, byte[] imprint) throws GeneralSecurityException,
        OperatorCreationException, TSPException, IOException {
        TimeStampTokenGenerator generator = new TimeStampTokenGenerator(
            new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", keys.key(Keys.BASELINE_TSA),
                keys.certificate(Keys.BASELINE_TSA)),
            new JcaDigestCalculatorProviderBuilder().build().get(
                new org.bouncycastle.asn1.x509.AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
            new ASN1ObjectIdentifier("2.999.1"));
        generator.addCertificates(new JcaCertStore(Collections.singletonList(keys.certificate(Keys.BASELINE_TSA))));
        TimeStampRequestGenerator request = new TimeStampRequestGenerator();
        request.setCertReq(true);
        // Unlike an RFC 3161 exchange, where the request goes to a time stamping authority, this
        // token is made in process with the local TSA key and this machine's clock. The request
        // nonce and the response serial number are both random 64-bit values.
        return new TimeStampResponseGenerator(generator, TSPAlgorithms.ALLOWED)
            .generate(request.generate(TSPAlgorithms.SHA256, imprint, new BigInteger(64, RANDOM)),
                new BigInteger(64, RANDOM), new Date())
            .getTimeStampToken();
    }
}
