/*
 * Holds a TPM certify-info blob and its signature as two DER bit strings. The object can be built
 * empty, from both values, or parsed from an ASN.1 sequence whose first two elements are those
 * strings. toASN1Primitive writes them back in the same order as a DER sequence.
 */
package com.huawei.trustcenter.trustattestationservice.object.skae;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;

/**
 * The TPMICA object.<br/>
 * The ASN.1 definition of this type is:
 * <pre>
 *      TPMICA ::= SEQUENCE{
 *           tpmCertifyInfo   BIT STRING,
 *           signature   BIT STRING}
 * </pre>
 */
public class TPMCertifyInfo extends ASN1Object
{
    /**
     * The tpmCertifyInfo.
     */
	private DERBitString tpmCertifyInfo = null;
    private DERBitString signature = null;

    /**
     * Constructor.
     */
	public TPMCertifyInfo(){
		
	}
    public TPMCertifyInfo(DERBitString tpmCertifyInfo, DERBitString signature)
    {
        this.tpmCertifyInfo = tpmCertifyInfo;
        this.signature = signature;
    }
    
    /**
     * 构造函数
     */
    public TPMCertifyInfo(ASN1Object seq){
    	// getInstance accepts a sequence or an object convertible to one, and throws
    	// IllegalArgumentException otherwise; fewer than two elements makes getObjectAt fail.
    	ASN1Sequence obj = ASN1Sequence.getInstance(seq);
    	ASN1Primitive certObj = obj.getObjectAt(0).toASN1Primitive();
        ASN1Primitive sigObj = obj.getObjectAt(1).toASN1Primitive();
        
        // An element that is not a DERBitString instance is skipped, leaving its field null
        // without an error.
        if (certObj instanceof DERBitString){
        	this.tpmCertifyInfo = (DERBitString)certObj;
        }
        
        if (sigObj instanceof DERBitString){
        	this.signature = (DERBitString)sigObj;
        }
    }

    /**
     * 获取tpmCertifyInfo
     */
	public DERBitString getTpmCertifyInfo() {
		return tpmCertifyInfo;
	}

    /**
     * 设置tpmCertifyInfo
     */
	public void setTpmCertifyInfo(DERBitString tpmCertifyInfo) {
		this.tpmCertifyInfo = tpmCertifyInfo;
	}

    /**
     * <pre>
     * TPMICA ::= SEQUENCE{
     *      tpmCertifyInfo   BIT STRING,
     *      signature   BIT STRING }
     * </pre>
     * {@inheritDoc}
     */
    @Override
    public ASN1Primitive toASN1Primitive() {
	    ASN1EncodableVector tpmica = new ASN1EncodableVector();
	    // Certify info comes before the signature, matching the order the parsing constructor
	    // reads.
	    tpmica.add(tpmCertifyInfo);
	    tpmica.add(signature);
		return new DERSequence(tpmica);
    }
    /**
     * Sets the same field as setTpmCertifyInfo.
     */
    public void setTPMCertifyInfo(DERBitString certifyInfo) {
		this.tpmCertifyInfo = certifyInfo;
	}
	public DERBitString getSignature() {
		return signature;
	}
	public void setSignature(DERBitString signature) {
		this.signature = signature;
	}
}
