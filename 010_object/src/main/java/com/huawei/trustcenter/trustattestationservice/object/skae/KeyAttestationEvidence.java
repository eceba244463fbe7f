/*
 * Decodes the tagged CHOICE that holds key attestation evidence. Only tag 0 is recognised, and its
 * content becomes an AttestationEvidence when it is a sequence.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1Choice;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;

public class KeyAttestationEvidence extends ASN1Object implements ASN1Choice {
    private AttestationEvidence attestationEvidence = null;

    /**
     * -1 marks an unrecognised choice.
     */
    private int tag = -1;

    /**
     * 构造函数
     */
    public KeyAttestationEvidence(ASN1TaggedObject obj) {
        tag = obj.getTagNo();
        // Any other tag number resets tag to -1, so getTagNo() returns -1 for it. Tag 0 with
        // non-sequence content keeps tag 0 but leaves attestationEvidence null.
        switch (tag) {
            case 0:
                ASN1Primitive asn1obj = obj.getObject();
                if (asn1obj instanceof ASN1Sequence) {
                    attestationEvidence = new AttestationEvidence((ASN1Sequence) asn1obj);
                }
                break;
            default:
                tag = -1;
        }
    }

    public AttestationEvidence getAttestationEvidence() {
        return attestationEvidence;
    }

    public void setAttestationEvidence(AttestationEvidence attestationEvidence) {
        this.attestationEvidence = attestationEvidence;
    }

    public int getTagNo() {
        return tag;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        return null;
    }
}
