package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * The TCGSpecVersion object.<br/>
 * The ASN.1 definition of this type is:
 * <pre>
 *      TCGSpecVersion ::= SEQUENCE{
 *           major   INTEGER,
 *           minor   INTEGER }
 * </pre>
 */
public class TCGSpecVersion extends ASN1Object
{

    /**
     * Major Version
     */
    private ASN1Integer major = null;

    /**
     * minor Version
     */
    private ASN1Integer minor = null;

    /**
     * Constructor.
     * 
     * @param major
     *            The major
     * @param minor
     *            The minor
     */
    public TCGSpecVersion(ASN1Integer major, ASN1Integer minor)
    {
        // Goes through the setters. The sequence constructor assigns the fields directly, with the
        // same effect.
        setMajor(major);
        setMinor(minor);
    }

    /**
     * Constructor.
     * 
     * @param major
     *            int major
     * @param minor
     *            int minor
     */
    public TCGSpecVersion(int major, int minor)
    {
        // Example: TCGSpecVersion(1, 2) encodes as DER 30 06 02 01 01 02 01 02.
        setMajor(new ASN1Integer(major));
        setMinor(new ASN1Integer(minor));
    }

    /**
     * Constructor.
     * 
     * @param obj
     *            The TCGSpecVersion sequence
     */
    public TCGSpecVersion(ASN1Sequence obj)
    {
        // ASN1Integer.getInstance throws IllegalArgumentException when an element is not an
        // INTEGER. A sequence with fewer than two elements also throws.
        major = ASN1Integer.getInstance(obj.getObjectAt(0));
        minor = ASN1Integer.getInstance(obj.getObjectAt(1));
    }

    /**
     * 获取主版本号
     */
	public ASN1Integer getMajor() {
		return major;
	}

    /**
     * 设置主版本号
     */
	private void setMajor(ASN1Integer major) {
		this.major = major;
	}

    /**
     * 获取次版本号
     */
	public ASN1Integer getMinor() {
		return minor;
	}    

    /**
     * 设置次版本号
     */
	private void setMinor(ASN1Integer minor) {
		this.minor = minor;
	}

    /**
     * <pre>
     * TCGSpecVersion ::= SEQUENCE{
     *      major   INTEGER,
     *      minor   INTEGER }
     * </pre>
     * {@inheritDoc}
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
	    // Encodes major then minor, the order in the definition above. Swapping them changes the
	    // encoding.
	    ASN1EncodableVector tcgSpecVersion = new ASN1EncodableVector();
	    tcgSpecVersion.add(major);
	    tcgSpecVersion.add(minor);
		return new DERSequence(tcgSpecVersion);
    }
}
