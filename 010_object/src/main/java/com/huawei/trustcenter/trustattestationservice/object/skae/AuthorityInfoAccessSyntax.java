/*
 * Package-private wrapper around a single AccessDescription, given to the constructor and
 * replaceable through the setter; nothing is parsed or checked.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.AccessDescription;

class AuthorityInfoAccessSyntax extends ASN1Object { // SEQUENCE SIZE (1..MAX) OF AccessDescription

	/**
	 * May be null, since neither the constructor nor the setter checks its argument.
	 */
	private AccessDescription accessDescription;

	public AuthorityInfoAccessSyntax(AccessDescription accessDescription) {
		this.accessDescription = accessDescription;
	}

	public AccessDescription getAccessDescription() {
		return accessDescription;
	}

	public void setAccessDescription(AccessDescription accessDescription) {
		this.accessDescription = accessDescription;
	}
	/**
	 * <pre>
	 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
	 * </pre>
	 * {@inheritDoc}
	 */
	@Override
	public ASN1Primitive toASN1Primitive() {
		return null;
	}
}
