/*
 * Models an ASN.1 SEQUENCE that pairs an authority-information-access entry with an issuer/serial
 * reference. The sequence constructor reads the two parts by position, and toASN1Primitive writes
 * them back in the same order as a DER sequence. The no-argument constructor with the setters is a
 * second way to fill the fields before encoding.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AccessDescription;

/***
 * 身份凭证访问项
 */
public class TPMIdentityCredentialAccessInfo extends ASN1Object {
    /**
     * Set by the sequence constructor only when element 0 is a tagged object; otherwise it stays
     * null.
     */
    private AuthorityInfoAccessSyntax authorityInfoAccess = null;

    /**
     * Set by the sequence constructor only when element 1 is itself a sequence; otherwise it stays
     * null.
     */
    private IssuerSerial issuerSerial = null;

    public TPMIdentityCredentialAccessInfo() {
    }

    /**
     * The input must have at least two elements, because both index 0 and index 1 are read. A
     * wrong-typed element is ignored rather than rejected.
     */
    public TPMIdentityCredentialAccessInfo(ASN1Sequence seq) {
        ASN1Encodable obj = seq.getObjectAt(0);
        if (obj instanceof ASN1TaggedObject) {
            // The tag is discarded and the object inside it is decoded as an AccessDescription.
            AccessDescription accessDescription = AccessDescription.getInstance(((ASN1TaggedObject) obj).getObject());
            authorityInfoAccess = new AuthorityInfoAccessSyntax(accessDescription);
        }
        ASN1Primitive authIssueSerial = seq.getObjectAt(1).toASN1Primitive();
        if (authIssueSerial instanceof ASN1Sequence) {
            issuerSerial = new IssuerSerial((ASN1Sequence) authIssueSerial);
        }
    }

    /**
     * 获取证书授权信息访问项
     *
     * @return AuthorityInfoAccess 实例
     */
    public AuthorityInfoAccessSyntax getAuthorityInfoAccess() {
        return authorityInfoAccess;
    }

    /**
     * 设置证书授权信息访问项
     *
     * @param authorityInfoAccess AuthorityInfoAccess实例
     */
    public void setAuthorityInfoAccess(AuthorityInfoAccessSyntax authorityInfoAccess) {
        this.authorityInfoAccess = authorityInfoAccess;
    }

    /**
     * 获取证书颁发者和序列号
     *
     * @return IssuerSerial实例
     */
    public IssuerSerial getIssuerSerial() {
        return issuerSerial;
    }

    /**
     * 设置证书颁发者和序列号
     *
     * @param issuerSerial IssuerSerial 实例
     */
    public void setIssuerSerial(IssuerSerial issuerSerial) {
        this.issuerSerial = issuerSerial;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // Element order, with the access info first and the issuer serial second, matches the
        // indexes the sequence constructor reads.
        ASN1EncodableVector tpmica = new ASN1EncodableVector();
        tpmica.add(authorityInfoAccess);
        tpmica.add(issuerSerial);

        return new DERSequence(tpmica);
    }

}
