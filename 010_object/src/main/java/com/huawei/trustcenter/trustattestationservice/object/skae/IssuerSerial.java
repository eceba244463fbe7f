/*
 * Reads an issuer name and a serial number from the first two elements of an ASN.1 sequence,
 * keeping each one only when it arrives as a tagged object.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.GeneralName;

public class IssuerSerial extends ASN1Object {

	private GeneralName issuer = null;

	private ASN1Integer serialNumber = null;

	public IssuerSerial(ASN1Sequence obj) {
		ASN1Encodable gn = obj.getObjectAt(0);
		// The tag number is not checked; the tagged content is unwrapped and parsed as a
		// GeneralName. An untagged element leaves issuer null.
		if (gn instanceof ASN1TaggedObject) {
			issuer = GeneralName.getInstance(((ASN1TaggedObject) gn).getObject());
		}
		ASN1Encodable id = obj.getObjectAt(1);
		// Likewise, an untagged second element leaves serialNumber null; otherwise its content
		// must parse as an INTEGER.
		if (id instanceof ASN1TaggedObject) {
			serialNumber = ASN1Integer.getInstance(((ASN1TaggedObject) id).getObject());
		}
	}

	public GeneralName getIssuer() {
		return issuer;
	}

	public void setIssuer(GeneralName issuer) {
		this.issuer = issuer;
	}

	public ASN1Integer getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(ASN1Integer serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * <pre>
	 * IssuerSerial  ::=  SEQUENCE {
	 *      issuer                   GeneralName,
	 *      serial                   CertificateSerialNumber
	 * }
	 *</pre> {@inheritDoc}
	 */
	@Override
	public ASN1Primitive toASN1Primitive() {
		return null;
	}
}
