/*
 * Configures and runs one PKIX certificate path build for a single end certificate through the
 * BouncyCastle provider. The constructor takes the certificate, validation date, required extended
 * key usage OID and revocation flag. The caller must then set the trust anchors and the combined
 * list of certificates and CRLs before calling checkCertPath, which reads all six fields.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.security.GeneralSecurityException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.bouncycastle.jce.provider.AnnotatedException;

public class CertPathCheckerCtx {
    private X509Certificate cert;
    private Date date;
    private Set<TrustAnchor> crts;
    /**
     * A mixed list of X509Certificate and X509CRL objects that serves as the collection cert
     * store.
     */
    private List<Object> certAndCRLs;
    private String keyUsageOID;
    private boolean checkCRL;  

    
    public CertPathCheckerCtx(X509Certificate cert, 
            Date date, String keyUsageOID, boolean checkCRL) {
        this.cert = cert;
        this.keyUsageOID = keyUsageOID;
        this.checkCRL = checkCRL;
        // A null date stays null; getDate then throws NullPointerException, so checkCertPath
        // cannot run without a date.
        if (date != null){
            this.date = (Date) date.clone();
        }
    }
    
    public X509Certificate getCert() {
        return cert;
    }
    
    public void setCert(X509Certificate cert) {
        this.cert = cert;
    }
    
    public Date getDate() throws AnnotatedException {
        Object obj = this.date.clone();
        if ( !(obj instanceof Date) ){
            throw new AnnotatedException("Type conversion error!");
        }
        return (Date)obj;
    }
    
    public void setDate(Date date) throws AnnotatedException  {
        Object obj = date.clone();
        if ( !(obj instanceof Date) ){
            throw new AnnotatedException("Type conversion error!");
        }
        this.date = (Date)obj;
    }
    
    public Set<TrustAnchor> getCrts() {
        return crts;
    }
    
    public void setCrts(Set<TrustAnchor> crts) {
        this.crts = crts;
    }
    
    public List<Object> getCertAndCRLs() {
        return certAndCRLs;
    }
   
    public void setCertAndCRLs(List<Object> certAndCRLs) {
        this.certAndCRLs = certAndCRLs;
    }
    
    public String getKeyUsageOID() {
        return keyUsageOID;
    }
    
    public void setKeyUsageOID(String keyUsageOID) {
        this.keyUsageOID = keyUsageOID;
    }
    
    public boolean isCheckCRL() {
        return checkCRL;
    }

    public void setCheckCRL(boolean checkCRL) {
        this.checkCRL = checkCRL;
    }
    
    public PKIXCertPathBuilderResult checkCertPath() 
            throws AnnotatedException, GeneralSecurityException {
        // The end certificate must carry keyUsage; without it this check fails before any path
        // building.
        CommonUtil.checkCertHaveKeyUsage(this.getCert());
        X509CertSelector endConstraints = new X509CertSelector();
        endConstraints.setCertificate(this.getCert());
        //Trust certificate
        PKIXBuilderParameters buildParams = new PKIXBuilderParameters(
                this.getCrts(), endConstraints);
        // CRL and certificate length.
        buildParams.setMaxPathLength(this.getCertAndCRLs().size());
        CollectionCertStoreParameters params = new CollectionCertStoreParameters(
                this.getCertAndCRLs());
        // Looking up BC throws NoSuchProviderException unless the provider is registered, as
        // CRLCompare's static block does.
        CertStore store = CertStore.getInstance("Collection", params, "BC");
        // Add CRL and certificate.
        buildParams.addCertStore(store);
        // keyUsage OID
        buildParams.addCertPathChecker(new ExtendedKeyUsagePropertyChecker(this.getKeyUsageOID()));
        // Enable or disable CRL check
        buildParams.setRevocationEnabled(this.isCheckCRL());
        // Set check time.
        buildParams.setDate(this.getDate());
        //Build the path
        CertPathBuilderResult cpBuildResult = CertPathBuilder.getInstance("PKIX",
                "BC").build(buildParams);      
        if ( !(cpBuildResult instanceof PKIXCertPathBuilderResult) )
        {
            throw new AnnotatedException("get CertPathBuilderResult failed!");        
        }       
        return (PKIXCertPathBuilderResult)cpBuildResult;      
    }
}
