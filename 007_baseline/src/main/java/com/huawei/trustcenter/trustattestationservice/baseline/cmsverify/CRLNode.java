/*
 * Holds one CRL bundle with its certificates and root, and, after checkCRLs, the verified
 * thisUpdate time of each CRL issuer. Callers add CRLs and certificates, call setRoot, then call
 * checkCRLs; until checkCRLs builds crlDateMap, the query and compare methods throw
 * AnnotatedException. checkCRLs validates each CRL issuer's certificate path and the CRL
 * signature. compareUpdateTime and checkCRLIssuer then compare two checked nodes issuer by issuer.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.cmsverify;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.AnnotatedException;

class CRLNode {
    // CRL has not been checked!
    private static final String MESSAGE = "CRL has not been checked!";
    private final List<X509CRL> crlList = new ArrayList<X509CRL>();
    private final List<X509Certificate> certList = new ArrayList<X509Certificate>();
    private final Set<TrustAnchor> crts = new HashSet<TrustAnchor>();
    /**
     * Maps each issuer to the thisUpdate of its first accepted CRL; null means checkCRLs has not
     * run.
     */
    private Map<X500Principal, Date> crlDateMap = null;
    /**
     * Maps subject to certificate; a later certificate with the same subject replaces an earlier
     * one.
     */
    private Map<X500Principal, X509Certificate> certMap = null;
    private X509Certificate rootCert;
    /**
     * The last CRL whose issuer equals the root's subject; null if there is none.
     */
    private X509CRL rootCRL = null;
    private boolean hasDuplicateCrlIssuer;

    public CRLNode() {
        this.rootCert = null;
        this.hasDuplicateCrlIssuer = false;
    }

    List<X509CRL> getCRLList() {
        return this.crlList;
    }

    List<X509Certificate> getCertList() {
        return this.certList;
    }

    void addCRLList(List<X509CRL> crls) {
        if (null != crls) {
            for (X509CRL crl : crls) {
                crlList.add(crl);
            }
        }
    }

    void addCertList(List<X509Certificate> certs) {
        if (null != certs) {
            for (X509Certificate cert : certs) {
                certList.add(cert);
            }
        }
    }

    private List<Object> getCRLAndCerts() {
        List<Object> certAndCRLs = new ArrayList<Object>();
        certAndCRLs.addAll(crlList);
        certAndCRLs.addAll(certList);
        return certAndCRLs;
    }

    /**
     * The root also goes into certList, so it is both a path candidate and a trust anchor with no
     * name constraints.
     */
    void setRoot(X509Certificate root) {
        this.rootCert = root;
        this.certList.add(root);
        this.crts.add(new TrustAnchor(root, null));
    };

    Date getDate(X500Principal x500) throws AnnotatedException  {
        if (isUnChecked()) {
            throw new AnnotatedException(MESSAGE);
        }
        return crlDateMap.get(x500);
    }

    boolean lackCRLIssuer(X500Principal issuer) throws AnnotatedException {
        if (isUnChecked()) {
            throw new AnnotatedException(MESSAGE);
        }
        return !crlDateMap.containsKey(issuer);
    }

    /**
     * The check time is the earlier of now and the midpoint of the CRL validity window. For
     * example, thisUpdate at day 0 and nextUpdate at day 10 give day 5, unless now is earlier.
     * A CRL without nextUpdate is checked at now; thisUpdate must be non-null.
     */
    Date getCheckTime(Date thisUpDate, Date nextUpDate) {
        if (null == nextUpDate) {
            return new Date(System.currentTimeMillis());
        }
        // Intermediate time.
        Date midDate = new Date(thisUpDate.getTime()
                + (nextUpDate.getTime() - thisUpDate.getTime()) / 2);
        Date currentDate = new Date(System.currentTimeMillis());
        // between thisUpDate and nextUpDate, current date is better.
        return currentDate.before(midDate) ? currentDate : midDate;
    }

    /**
     * Verifies the CRL signature with the key of the certificate whose subject equals the CRL
     * issuer. Throws if no such certificate exists or if the signature fails.
     */
    private void crlVerify(X509CRL crl) throws GeneralSecurityException, AnnotatedException {
        boolean found = false;
        for (Map.Entry<X500Principal, X509Certificate> entry : certMap.entrySet()) {
            if (entry.getKey().equals(crl.getIssuerX500Principal())) {
                crl.verify(entry.getValue().getPublicKey());
                found = true;
                break;
            }
        }
        if (!found) {
            throw new AnnotatedException("CRL iusser not found!");
        }
    }

    /**
     * Handles only CRLs whose issuer certificate is present; the rest are skipped silently. For
     * each such CRL it validates the issuer certificate's path to the root at the check time, with
     * revocation checking over all held CRLs. It then records the issuer's date, flags a second
     * CRL from the same issuer, and verifies the signature. A path or signature failure throws.
     */
    void checkCRLs() throws GeneralSecurityException, AnnotatedException {
        certMap = new HashMap<>();
        for (X509Certificate cert : certList) {
            certMap.put(cert.getSubjectX500Principal(), cert);
        }

        crlDateMap = new HashMap<>();
        X509Certificate endCert;
        for (X509CRL crl : crlList) {
            Date thisUpDate = crl.getThisUpdate();
            Date nextUpDate = crl.getNextUpdate();
            endCert = certMap.get(crl.getIssuerX500Principal());
            if (endCert == null) {
                continue;
            }
            if (crl.getIssuerX500Principal().equals(rootCert.getSubjectX500Principal())){
                this.rootCRL = crl;
            }
            // A fresh list on each pass, holding every CRL (this one included) and every
            // certificate, so revocation checking sees the whole bundle.
            List<Object> certAndCrls = getCRLAndCerts();
            CertPathCheckerCtx checker = new CertPathCheckerCtx(endCert,
                    getCheckTime(thisUpDate, nextUpDate), "1.3.6.1.5.5.7.3.8", true);
            checker.setCertAndCRLs(certAndCrls);
            checker.setCrts(crts);
            if (null == checker.checkCertPath()) {
                continue;
            }
            // Check same crlSigner.
            if (!crlDateMap.containsKey(crl.getIssuerX500Principal())) {
                crlDateMap.put(crl.getIssuerX500Principal(), thisUpDate);                
            }else{
                this.hasDuplicateCrlIssuer = true;
            }
            crlVerify(crl);
        }
    }
    
    /**
     * True only when a root CRL exists and does not list the serial; with no root CRL the result
     * is false.
     */
    boolean unrevokeIssuerByRootCRL(BigInteger serialNumber){
        if (null == this.rootCRL){
            return false;
        }
        return null == this.rootCRL.getRevokedCertificate(serialNumber);
    }

    boolean isUnChecked() {
        return null == crlDateMap;
    }

    boolean isHasDuplicateCrlIssuer() throws AnnotatedException {
        if (isUnChecked()) {
            throw new AnnotatedException(MESSAGE);
        }
        return hasDuplicateCrlIssuer;
    }

    /**
     * Compares issuer dates only for issuers that both nodes have; an issuer missing on either
     * side is ignored. Example: issuer A newer and B equal gives NEW; A newer and B older gives
     * MIX, and the loop stops at the first MIX.
     */
    int compareUpdateTime(CRLNode compareCRL) throws AnnotatedException {
        if (isUnChecked() || compareCRL.isUnChecked()) {
            throw new AnnotatedException("Comparing CRLs have not been checked.");
        }
        int status = CRLCompare.CRL_SAME;
        int res;
        Date thisUpdate;
        Date otherUpdate;
        for (Iterator<Map.Entry<X500Principal, Date>> it = crlDateMap.entrySet().iterator(); it
                .hasNext();) {
            Map.Entry<X500Principal, Date> entry = it.next();
            res = CRLCompare.CRL_SAME;
            thisUpdate = entry.getValue();
            otherUpdate = compareCRL.getDate(entry.getKey());
            if (null != otherUpdate) {
                if (thisUpdate.before(otherUpdate)) {
                    res = CRLCompare.CRL_OLD;
                } else if (thisUpdate.after(otherUpdate)) {
                    res = CRLCompare.CRL_NEW;
                } else {
                    // Same time, so, do nothing.
                    continue;
                }
                // The first difference sets the status; a later difference in the other direction
                // turns it into MIX.
                if (status != res) {
                    status = (CRLCompare.CRL_SAME == status)? res : CRLCompare.CRL_MIX;
                }
            }
            if (CRLCompare.CRL_MIX == status) {
                break;
            }        
        }
        return status;
    }
    
    /**
     * Returns false when this node has an issuer that compareCRL lacks and compareCRL's root CRL
     * exists but does not revoke that issuer's certificate. A missing issuer passes if it is
     * revoked, or if compareCRL has no root CRL.
     */
    boolean checkCRLIssuer(CRLNode compareCRL) throws AnnotatedException{
        if (isUnChecked()||compareCRL.isUnChecked() ){
            throw new AnnotatedException(MESSAGE);
        }
        for (X500Principal issuer: crlDateMap.keySet()){
            if (compareCRL.lackCRLIssuer(issuer)){
                // certMap has an entry for every key of crlDateMap, because an issuer is recorded
                // only after its certificate is found.
                if (compareCRL.unrevokeIssuerByRootCRL(certMap.get(issuer).getSerialNumber())){
                    return false;
                }
            }
        }
        return true;
    }
}
