/*
 * Parses attestation evidence from a two-element ASN.1 sequence. The first element always becomes
 * a TPMCertifyInfo; the second becomes a TPMIdentityCredentialAccessInfo only when it is itself a
 * sequence.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

public class AttestationEvidence extends ASN1Object {

    private TPMCertifyInfo tpmCertifyInfo = null;

    private TPMIdentityCredentialAccessInfo tpmIdentityCredAccessInfo = null;


    /**
     * 构造函数
     */
    public AttestationEvidence(ASN1Sequence obj) {
        tpmCertifyInfo = new TPMCertifyInfo(obj.getObjectAt(0).toASN1Primitive());

        // A second element that is not a sequence is ignored rather than rejected, so
        // getTPMIdentityCredentialAccessInfo() can return null.
        ASN1Primitive asn1obj = obj.getObjectAt(1).toASN1Primitive();
        if (asn1obj instanceof ASN1Sequence) {
            tpmIdentityCredAccessInfo = new TPMIdentityCredentialAccessInfo((ASN1Sequence) asn1obj);
        }
    }

    private void setTPMCertifyInfo(TPMCertifyInfo value) {
        tpmCertifyInfo = value;
    }

    private void setTPMIdentityCredentialAccessInfo(TPMIdentityCredentialAccessInfo value) {
        tpmIdentityCredAccessInfo = value;
    }

    public TPMCertifyInfo getTPMCertifyInfo() {
        return tpmCertifyInfo;
    }

    public TPMIdentityCredentialAccessInfo getTPMIdentityCredentialAccessInfo() {
        return tpmIdentityCredAccessInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
        return null;
    }
}
