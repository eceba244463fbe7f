/*
 * Checks the subject key attestation evidence that an AIK certificate carries as an extension
 * against the IAK certificate and the raw public area of the LAK key. validateSKAE is the entry
 * point. It parses the extension into SubjectKeyAttestationEvidence and verifies the certify-info
 * signature with the IAK public key. It then checks the magic prefix of the certify info,
 * cross-checks the LAK public area against the certify info and the AIK public key, and matches
 * the issuer and serial in the evidence with the IAK certificate. Each step logs and returns false
 * on failure, and later steps run only after earlier ones pass; authenticationDeviceStatus
 * separately matches the AIK subject CN to a barcode.
 */
package com.huawei.trustcenter.trustattestationservice.object.service.impl;

import com.huawei.trustcenter.trustattestationservice.object.skae.KeyAttestationEvidence;
import com.huawei.trustcenter.trustattestationservice.object.skae.SubjectKeyAttestationEvidence;
import com.huawei.trustcenter.trustattestationservice.utils.validate.CertInfoValidator;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.GeneralName;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * skae服务.
 */
@Component("skaeService")
public class SKAEService {
    private static final Logger LOGGER = LoggerFactory.getLogger(SKAEService.class);

    /**
     * TPM_ALG_SHA256
     */
    private static final byte SHA256 = 0x0B;

    /**
     * TPM_ALG_SHA384
     */
    private static final byte SHA384 = 0x0C;

    /**
     * TPM_ALG_SHA512
     */
    private static final byte SHA512 = 0x0D;

    /**
     * Expected hex of the first four certify-info bytes, compared case-insensitively with the
     * lowercase hex from byteArrayToHexStr.
     */
    private static final String MAGIC_NUMBER = "FF544347";

    /**
     * TPMA_OBJECT_FIXEDTPM
     */
    private static final int TPMA_OBJECT_FIXEDTPM = 0x02;

    /**
     * TPMA_OBJECT_FIXEDPARENT
     */
    private static final int TPMA_OBJECT_FIXEDPARENT = 0x10;

    /**
     * TPMA_OBJECT_SENSITIVEDATAORIGIN
     */
    private static final int TPMA_OBJECT_SENSITIVEDATAORIGIN = 0x20;

    /**
     * TPMA_OBJECT_RESTRICTED
     */
    private static final int TPMA_OBJECT_RESTRICTED = 0x10000;

    /**
     * TPMA_OBJECT_DECRYPT
     */
    private static final int TPMA_OBJECT_DECRYPT = 0x20000;

    /**
     * TPMA_OBJECT_SIGN
     */
    private static final int TPMA_OBJECT_SIGN = 0x40000;

    /**
     * min public length
     */
    private static final int MIN_PUBLIC_LEN = 8;

    /**
     * Lowercase digit table for byteArrayToHexStr, so all hex produced here is lowercase.
     */
    private static final String HEX_STRING = "0123456789abcdef";

    /**
     * byte转int.
     *
     * @param inByte byte
     * @return int.
     */
    public static int byteToInt(byte inByte) {
        // The mask removes sign extension, so byte 0xFF gives 255 instead of -1; the result is
        // always in 0..255.
        return inByte & 0xFF;
    }

    /**
     * 字节转int.
     *
     * @param ary    byte[]
     * @param offset offset.
     * @return int.
     */
    public static int bytesToInt(byte[] ary, int offset) {
        int value;
        // Reads two bytes big-endian with ary[offset] as the high byte, so {0x01, 0x02} at offset
        // 0 gives 258; offset + 1 must be inside the array or ArrayIndexOutOfBoundsException is
        // thrown.
        value = byteToInt(ary[offset + 1]) | ((byteToInt(ary[offset]) << 8) & 0xFF00);
        return value;
    }

    /**
     * byte数组转String.
     *
     * @param byteArray byte[]
     * @return String.
     */
    public static String byteArrayToHexStr(byte[] byteArray) {

        // Two hex characters per byte; an empty array gives an empty string.
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (byte cur : byteArray) {
            // The high nibble comes first, and the mask after the shift drops the sign bits, so
            // byte -1 (0xFF) becomes "ff".
            sb.append(HEX_STRING.charAt((cur >> 4) & 0x0F)).append(HEX_STRING.charAt(cur & 0x0F));
        }

        return sb.toString();
    }

    /**
     * 验证skae.
     *
     * @param aik       aik
     * @param iak       iak
     * @param lakPublic lakPublic
     * @return true:success.
     */
    public boolean validateSKAE(X509Certificate aik, X509Certificate iak, byte[] lakPublic) {
        // 从ak证书获取SKAE扩展值
        byte[] skaeBytes = aik.getExtensionValue("2.23.133.6.1");
        // A missing extension (null) or bytes that do not parse into a sequence give null here,
        // and the check fails without throwing.
        SubjectKeyAttestationEvidence skae = parsingSKAEformBytes(skaeBytes);
        if (skae == null) {
            return false;
        }

        KeyAttestationEvidence keyAttestationEvidence = skae.getKeyAttestationEvidence();
        // 获取certifyInfo签名数据
        ASN1BitString signature = keyAttestationEvidence.getAttestationEvidence().getTPMCertifyInfo().getSignature();
        // 获取certifyInfo TPMS_ATTEST 二进制字节流
        ASN1BitString certifyInfo = keyAttestationEvidence.getAttestationEvidence().getTPMCertifyInfo()
                .getTpmCertifyInfo();

        // 1. 使用IAK公钥验证 ASN.1 字符串签名
        if (!validateSign(iak, signature, certifyInfo)) {
            // The signature is verified before any certify-info field is read, so the byte offsets
            // used in the later checks only look at data that has already been verified.
            LOGGER.error("skae signature validate failed");
            return false;
        }

        // 2. 验证 magic 值
        if (!validateMagicValue(certifyInfo)) {
            LOGGER.error("magic value validate failed");
            return false;
        }

        // 3. 交叉验证
        if (!validatePublicKey(lakPublic, certifyInfo, aik)) {
            LOGGER.error("public key validate failed");
            return false;
        }

        // 4. 验证 AttestationEvidence 的 certifyInfo 和 IAK 证书的信息
        if (!validateCertifyInfo(skae, iak)) {
            LOGGER.error("iak validate failed");
            return false;
        }

        // Reached only when all four checks pass.
        return true;
    }

    /**
     * 验证设备是否合法。
     *
     * @param aik     aik
     * @param barcode barcode
     * @return 验证结果
     */
    public boolean authenticationDeviceStatus(X509Certificate aik, String barcode) {
        boolean authResult = false;
        // When the subject DN name is null the result stays false.
        if (null != aik.getSubjectDN().getName()) {
            String commonName = CertInfoValidator.getSubjectDetail(aik.getSubjectDN().getName(), "CN=");
            // Removes the CN= prefix and then keeps only the text before the first dot, so a CN of
            // "ABC123.board" matches barcode "ABC123"; the comparison is exact and case-sensitive.
            commonName = commonName.replace("CN=", "");
            commonName = commonName.split("\\.")[0];
            authResult = commonName.equals(barcode);
            if (!authResult) {
                LOGGER.error("authentication board failed.");
            }
        }

        return authResult;
    }

    /**
     * 依据获取证书获取的Bytes转化skae数据。
     * 用于解析从ak证书获取的字节流bytes
     *
     * @param bytes 字节流
     * @return skae数据
     */
    private SubjectKeyAttestationEvidence parsingSKAEformBytes(byte[] bytes) {
        SubjectKeyAttestationEvidence skae = null;
        // Null or empty input returns null without any parsing.
        if (bytes != null && bytes.length > 0) {
            try {
                // 转化DER格式数据为ASN1Primitive
                ASN1Primitive asn1Pri = DEROctetString.fromByteArray(bytes);
                // getExtensionValue returns the extension as a DER OCTET STRING, so it is
                // unwrapped twice: first the outer octet string, then its contents parsed as a
                // sequence.
                if (asn1Pri instanceof DEROctetString) {
                    DEROctetString derOctetString = (DEROctetString) asn1Pri;
                    // asn1Primitive转化为ASN1Sequence格式的SubjectKeyAttestationEvidence
                    ASN1Primitive asn1Primitive = ASN1Primitive.fromByteArray(derOctetString.getOctets());
                    if (asn1Primitive instanceof ASN1Sequence) {
                        skae = new SubjectKeyAttestationEvidence((ASN1Sequence) asn1Primitive);
                    }
                }
            } catch (IOException e) {
                // Parse failures are logged and leave skae null, so the caller sees a failed
                // check.
                LOGGER.error("get skae error, IOException.");
            }
            return skae;
        } else {
            return skae;
        }
    }

    /**
     * 验证签名串.
     *
     * @param iak          iak证书
     * @param signature    签名信息
     * @param certifyInfo certifyInfo
     * @return 验证结果
     */
    private boolean validateSign(X509Certificate iak, ASN1BitString signature, ASN1BitString certifyInfo) {
        // The verifier uses the IAK certificate's own signature algorithm name and its public key;
        // algorithm, key and signature errors all give false, as does a signature that does not
        // verify.
        try {
            // 初始化验签工具类
            Signature sign = Signature.getInstance(iak.getSigAlgName());
            // 使用IAK证书公钥
            sign.initVerify(iak.getPublicKey());
            // 待验签内容
            sign.update(certifyInfo.getBytes());
            // 验签
            return sign.verify(signature.getBytes());
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            LOGGER.error("validate Sign error.");
            return false;
        }
    }

    /**
     * 认证AttestationEvidence中的certifyInfo和IAK证书的信息
     *
     * @param skae skae证书
     * @param iak  iak证书
     * @return 验证结果
     */
    private boolean validateCertifyInfo(SubjectKeyAttestationEvidence skae, X509Certificate iak) {
        // AttestationEvidence中的certifyInfo中的IssuerSerial信息
        GeneralName issuer =
                skae.getKeyAttestationEvidence().getAttestationEvidence().getTPMIdentityCredentialAccessInfo()
                        .getIssuerSerial().getIssuer();
        // AttestationEvidence中的certifyInfo中的序列号
        ASN1Integer serialNumber =
                skae.getKeyAttestationEvidence().getAttestationEvidence().getTPMIdentityCredentialAccessInfo()
                        .getIssuerSerial().getSerialNumber();
        // Both names pass through getSubjectMathch before comparing; the evidence issuer is
        // compared with the IAK certificate's issuer DN, and the serial must equal the IAK serial
        // number.
        String skaeSubject = CertInfoValidator.getSubjectMathch(issuer.getName().toString());
        String iakSubject = CertInfoValidator.getSubjectMathch(iak.getIssuerDN().getName());
        return serialNumber.getValue().equals(iak.getSerialNumber()) && skaeSubject.equals(iakSubject);
    }

    /**
     * 验证 certify info的 magic值是否为 TPM_GENERATED_VALUE
     * 验证前4个字节是否为0xFF544347
     *
     * @param certifyInfo certify info
     * @return 验证结果
     */
    private boolean validateMagicValue(ASN1BitString certifyInfo) {
        // 从 certifyInfo字节流中取出 magic值 四个字节，FF544347 -> TPM_GENERATED_VALUE
        byte[] certifyInfoBytes = certifyInfo.getBytes();
        // 前4个字节为magic值
        String magicValue = byteArrayToHexStr(Arrays.copyOfRange(certifyInfoBytes, 0, 4));
        // 是否相等
        if (!MAGIC_NUMBER.equalsIgnoreCase(magicValue)) {
            // A certify info shorter than four bytes is zero-padded by copyOfRange, so it fails
            // this comparison rather than throwing.
            LOGGER.error("verify magic number from certifyInfo failed.");
            return false;
        }
        return true;
    }

    /**
     * 认证 Public Area 与 verification public匹配
     *
     * @param lakPublic   公钥公有区域字节流
     * @param certifyInfo certify info
     * @param aik         ak证书
     * @return 验证结果
     */
    private boolean validatePublicKey(byte[] lakPublic, ASN1BitString certifyInfo, X509Certificate aik) {
        // At least eight bytes are needed because later checks read lakPublic[3] for the hash
        // algorithm and bytes 4 to 7 for the attribute word.
        if (lakPublic == null || lakPublic.length < MIN_PUBLIC_LEN || certifyInfo == null) {
            LOGGER.error("invalid parameter");
            return false;
        }

        // 1. 验证certifyInfo中解析出的name和LAK公钥公有区域哈希后的值
        if (!validateName(lakPublic, certifyInfo)) {
            LOGGER.error("validate LAK public key name failed");
            return false;
        } else {
            LOGGER.info("validate name success");
        }

        // 2. 验证 LAK 公钥
        if (!validateLakPublicKey(lakPublic, aik)) {
            LOGGER.error("validate LAK public key failed");
            return false;
        } else {
            LOGGER.info("validate LAK public key success");
        }

        // 3. 验证 LAK 公钥的 tag
        if (!validateLakPublicTag(lakPublic)) {
            LOGGER.error("validate LAK public key tag failed");
            return false;
        } else {
            LOGGER.info("validate lak public key tag success");
        }

        // Reached only when the name, modulus and attribute checks all pass, in that order.
        return true;
    }

    /**
     * 认证 certifyInfo中解析出的name和LAK公钥公有区域哈希后的值
     *
     * @param lakPublic   此 LAK 公钥公有区域
     * @param certifyInfo certify info
     * @return 验证结果
     */
    private boolean validateName(byte[] lakPublic, ASN1BitString certifyInfo) {
        try {
            byte[] certifyInfoBytes = certifyInfo.getBytes();
            // 取出certifyInfo中的name
            byte[] certifyInfoName = new byte[0];

            // 各个子结构中的长度值的字节长度固定为2个字节

            // 1. 根据偏移取出 qualifiedSigner 的长度值
            // certifyInfo前4个字节为magic值，随后2个字节为type值，
            // 则前6个字节肯定不包含qualifiedSigner，所以直接从6开始
            int qualifiedSignerSize = bytesToInt(certifyInfoBytes, 6);

            // 2. 根据偏移取出 extraData 的长度值，紧接着qualifiedSigner后面便是长度值
            int extraDataSize = bytesToInt(certifyInfoBytes, 8 + qualifiedSignerSize);

            // 3. 从 name 的长度值开始，直接取出名称，紧接着长度值之后，后面都是该长度值
            // certifyInfo偏移值为 -> 8 + qualifiedSigner的字节数 + extraData的长度值占字节数 +
            // clockInfo,firmwareVersion的字节数 + 名称长度值的个数
            int nameOffset = 8 + qualifiedSignerSize + 2 + extraDataSize + 2 + 24 + 3;

            // Worked offsets: with a 34-byte qualifiedSigner and empty extraData, extraDataSize is
            // read at 8 + 34 = 42 and the name starts at 8 + 34 + 2 + 0 + 2 + 24 + 3 = 73.
            MessageDigest messageDigest;
            // Byte 3 of the public area selects the digest, which also fixes how many name bytes
            // are taken: 32, 48 or 64, the digest output length; any other value fails.
            switch (lakPublic[3]) {
                case SHA256:
                    messageDigest = MessageDigest.getInstance("SHA-256");
                    // 存入名称：[ nameOffset, nameOffset+32 )
                    certifyInfoName = Arrays.copyOfRange(certifyInfoBytes, nameOffset, nameOffset + 32);
                    break;
                case SHA384:
                    messageDigest = MessageDigest.getInstance("SHA-384");
                    certifyInfoName = Arrays.copyOfRange(certifyInfoBytes, nameOffset, nameOffset + 48);
                    break;
                case SHA512:
                    messageDigest = MessageDigest.getInstance("SHA-512");
                    certifyInfoName = Arrays.copyOfRange(certifyInfoBytes, nameOffset, nameOffset + 64);
                    break;
                default:
                    messageDigest = null;
                    break;
            }

            if (messageDigest == null) {
                LOGGER.error("get lak public digest failed.");
                return false;
            }

            // 对LAK公有区域计算hash（SHA256、SHA384、SHA512）
            byte[] hash = messageDigest.digest(lakPublic);
            String certifyInfoNameDigest = byteArrayToHexStr(certifyInfoName);
            String publicKeyNameDigest = byteArrayToHexStr(hash);

            // Both strings are lowercase hex from the same helper, so comparing them is the same
            // as comparing the raw bytes; MessageDigest.isEqual compares without stopping at the
            // first differing byte.
            return MessageDigest.isEqual(certifyInfoNameDigest.getBytes("UTF-8"),
                    publicKeyNameDigest.getBytes("UTF-8"));

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LOGGER.error("validate certifyInfo key error.");
            return false;
        }
    }

    /**
     * 验证lak 公钥。
     *
     * @param lakPublic   lakPublic
     * @param lak         lak
     * @return 验证结果
     */
    private boolean validateLakPublicKey(byte[] lakPublic, X509Certificate lak) {
        // Only RSA certificate keys can pass; other algorithms fail.
        if (lak.getPublicKey().getAlgorithm().equals("RSA")) {
            PublicKey pubKey = lak.getPublicKey();
            if (pubKey instanceof RSAPublicKey) {
                RSAPublicKey rsaPubKey = (RSAPublicKey) pubKey;
                // exclude the sign byte
                String lakPublicKey = byteArrayToHexStr(rsaPubKey.getModulus().toByteArray()).substring(2);
                int modLen = rsaPubKey.getModulus().bitLength();

                // modLen / 8 is the modulus size in bytes, 256 for 2048 bits, and the public area
                // must be at least that long.
                if (lakPublic.length < modLen / 8) {
                    return false;
                }
                // The last modLen / 8 bytes of the public area are taken as the modulus, so the
                // modulus must sit at the very end of lakPublic.
                String publicKey = byteArrayToHexStr(
                        Arrays.copyOfRange(lakPublic, lakPublic.length - modLen / 8, lakPublic.length));
                return lakPublicKey.equals(publicKey);
            } else {
                return false;
            }
        } else {
            LOGGER.error("Certificate algorithm is not RSA");
            return false;
        }
    }

    /**
     * 认证 LAK public area 的 TAG
     *
     * @param lakPublic lakPublic
     * @return 验证结果
     */
    public boolean validateLakPublicTag(byte[] lakPublic) {

        // Bytes 4 to 7 are read big-endian as a 32-bit attribute word; callers arriving through
        // validatePublicKey already have at least eight bytes.
        int publicTag = (lakPublic[4] & 0xFF) << 24 | (lakPublic[5] & 0xFF) << 16 | (lakPublic[6] & 0xFF) << 8
                | (lakPublic[7] & 0xFF);

        // Fails if fixedTPM, fixedParent, sensitiveDataOrigin, sign or restricted is clear, or if
        // decrypt is set; for example, 0x00050032 passes, and 0x00070032 fails because the decrypt
        // bit is set.
        boolean result = ((publicTag & TPMA_OBJECT_FIXEDTPM) == 0) || ((publicTag & TPMA_OBJECT_FIXEDPARENT) == 0)
                || ((publicTag & TPMA_OBJECT_SENSITIVEDATAORIGIN) == 0)
                || ((publicTag & TPMA_OBJECT_SIGN) == 0 || ((publicTag & TPMA_OBJECT_RESTRICTED) == 0)
                || ((publicTag & TPMA_OBJECT_DECRYPT) != 0));
        if (result) {
            LOGGER.error("Failure to verify LAK tag.");
            return false;
        }
        return true;
    }
}
