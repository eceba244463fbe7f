/*
 * Parses a subject key attestation evidence sequence. The first element must be a sequence and
 * becomes the TCG spec version; only then is the second element read as the tagged key attestation
 * evidence. toASN1Primitive writes the two back out in that order as a DER sequence.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;

public class SubjectKeyAttestationEvidence extends ASN1Object {

	protected TCGSpecVersion tcgSpecVersion = null;

	protected KeyAttestationEvidence keyAttestationEvidence = null;

	/**
	 * 构造函数
	 */
	public SubjectKeyAttestationEvidence(ASN1Sequence obj) {
		ASN1Primitive primitiveobj = obj.getObjectAt(0).toASN1Primitive();
		// If the first element is not a sequence, both fields stay null and the second element is
		// never read.
		if (primitiveobj instanceof ASN1Sequence) {
			tcgSpecVersion = new TCGSpecVersion((ASN1Sequence) primitiveobj);

			primitiveobj = obj.getObjectAt(1).toASN1Primitive();
			if (primitiveobj instanceof ASN1TaggedObject) {
				keyAttestationEvidence = new KeyAttestationEvidence((ASN1TaggedObject) primitiveobj);
			}
		}
	}

	public TCGSpecVersion getTCGSpecVersion() {
		return tcgSpecVersion;
	}

	private void setTCGSpecVersion(TCGSpecVersion tcgSpecVersion) {
		// Unlike the constructor, which may leave the fields null, the private setters reject
		// null.
		if (tcgSpecVersion == null) {
			throw new IllegalArgumentException("tcgSpecVersion must not be null!");
		}
		this.tcgSpecVersion = tcgSpecVersion;
	}

	public KeyAttestationEvidence getKeyAttestationEvidence() {
		return keyAttestationEvidence;
	}

	private void setKeyAttestationEvidence(KeyAttestationEvidence keyAttestationEvidence) {
		if (keyAttestationEvidence == null) {
			throw new IllegalArgumentException("keyAttestationEvidence must not be null!");
		}

		this.keyAttestationEvidence = keyAttestationEvidence;
	}

	@Override
	public ASN1Primitive toASN1Primitive() {
		ASN1EncodableVector skae = new ASN1EncodableVector();
		skae.add(tcgSpecVersion);
		skae.add(keyAttestationEvidence);
		return new DERSequence(skae);
	}
}
