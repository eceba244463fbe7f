/*
 * Decides whether an updated CRL bundle is newer than, older than, the same as, or mixed against
 * an original bundle, with both bundles checked under one self-issued root certificate. compare
 * loads the root, builds and checks a CRLNode for each file, and then picks a status from three
 * things: each issuer's thisUpdate time, the CRL counts, and whether each bundle covers the
 * other's issuers. The static block registers the BouncyCastle provider, which path building later
 * looks up by the name BC.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.security.GeneralSecurityException;
import java.security.Security;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.jce.provider.AnnotatedException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CRLCompare {
    private String crtFile;
    private byte[] crtData;
    /**
     * Result codes of compare. CRLNode.compareUpdateTime returns these codes too, and MIX means
     * the two bundles disagree or cannot be ordered.
     */
    public static final int CRL_SAME = 0;
    public static final int CRL_NEW = 1;
    public static final int CRL_OLD = 2;
    public static final int CRL_MIX = 3;
    static {
        Security.addProvider(new BouncyCastleProvider());
    }
    
    /**
     * Keeps its own copy of the bytes, so later changes to the caller's array have no effect; null
     * data throws NullPointerException.
     */
    public CRLCompare(byte [] data){
        crtData = data.clone();
    }
    
    public CRLCompare(String crtFile){
        this.crtFile = crtFile;
    }
    
    /**
     * Reads the root from whichever source a constructor set. The root must be self-issued, use an
     * allowed signature algorithm, carry keyUsage with keyCertSign (bit 5) and be a CA; otherwise
     * AnnotatedException is thrown.
     */
    private X509Certificate loadRoot() throws GeneralSecurityException, AnnotatedException{
        if (null != this.crtFile && null != this.crtData){
            throw new AnnotatedException("Certificate setting has conflict.");
        }
        X509Certificate cert;
        if ( null != this.crtFile ){
            cert = FileToX509.readCert(this.crtFile);   
        }else{
            cert = FileToX509.readCertBuf(this.crtData);
        }
        if (CommonUtil.isSelfIssued(cert)){
            CommonUtil.checkAlgAlgorithm(cert.getSigAlgOID());
            CommonUtil.checkCertHaveKeyUsage(cert);
            CommonUtil.checkKeyUsage(cert, 5);
            CommonUtil.checkBasicConstraints(cert);                
        }else{
            throw new AnnotatedException("Certificate is not selfissued.");
        }
        return cert;
    }
    
    private CRLNode createAndVerifyNode(String crlFile, X509Certificate root) 
            throws GeneralSecurityException, AnnotatedException{
        
        List<X509CRL> updateCRLList = new ArrayList<X509CRL>();
        List<X509Certificate> updateCertList = new ArrayList<X509Certificate>();
        FileToX509.readCRLs(crlFile, updateCRLList, updateCertList);
        CRLNode crlNode = new CRLNode();
        // setRoot must come before checkCRLs, which reads the root's subject and trust anchor.
        // Certificates read from the CRL file sit next to the root as path-building candidates.
        crlNode.setRoot(root);
        crlNode.addCRLList(updateCRLList);
        crlNode.addCertList(updateCertList); 
        crlNode.checkCRLs();
        return crlNode;
    }
    
    public int compare(String updateCRLFile, String originalCRLFile) 
            throws AnnotatedException, GeneralSecurityException
    {
        X509Certificate root = loadRoot();
        
        CRLNode updateCRL = createAndVerifyNode(updateCRLFile, root);
        CRLNode originalCRL = createAndVerifyNode(originalCRLFile, root);
        
        //x500principal Duplicate.
        if (updateCRL.isHasDuplicateCrlIssuer() || originalCRL.isHasDuplicateCrlIssuer()){
            return CRL_MIX;
        }
        
        //check time
        int status = updateCRL.compareUpdateTime(originalCRL);
        // if all is same time.
        if (CRL_SAME == status){
            // When every shared issuer has the same time, list sizes decide, counting every CRL
            // read whether verified or skipped: 3 update CRLs against 2 original gives NEW.
            if (updateCRL.getCRLList().size() > originalCRL.getCRLList().size()){
                status = CRL_NEW;
            }else if(updateCRL.getCRLList().size() < originalCRL.getCRLList().size()){
                status = CRL_OLD;
            }else{
                status = CRL_SAME;
            }
        }
        
        // For NEW, each issuer of the original must appear in the update or have its certificate
        // revoked by the update's root CRL; for SAME, OLD and MIX the roles swap. A failure turns
        // any status into MIX.
        if (CRL_NEW == status){
            if (!originalCRL.checkCRLIssuer(updateCRL)){
                status = CRL_MIX;
            }
        }else{
            if (!updateCRL.checkCRLIssuer(originalCRL)){
                status = CRL_MIX;
            }
        }
        return status;
    }
}
