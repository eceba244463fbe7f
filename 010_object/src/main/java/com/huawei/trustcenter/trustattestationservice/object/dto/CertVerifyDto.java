package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;

import java.security.cert.X509Certificate;

/**
 * the operate bean when verify certificate
 *
 */
public class CertVerifyDto {
    /**
     * the skae certificate
     */
    private X509Certificate verifySKAECert;

    /**
     * the ak certificate
     */
    private X509Certificate cert;

    /**
     * the lak public key
     */
    private byte[] lakPublic;

    /**
     * the ak type
     */
    private AkType akType;

    /**
     * the node id
     */
    private String nodeId;

    /**
     * the operate bean when verify certificate
     *
     * @param verifySKAECert verifySKAECert the skae certificate
     * @param cert           cert the certificate
     * @param lakPublic      lakPublic the lak public key
     * @param akType         akType the ak type
     * @param nodeId         nodeId the node id
     */
    public CertVerifyDto(X509Certificate verifySKAECert, X509Certificate cert, byte[] lakPublic, AkType akType,
                         String nodeId) {
        this.verifySKAECert = verifySKAECert;
        this.cert = cert;
        this.akType = akType;
        this.nodeId = nodeId;
        // A null key is not stored and the field stays null. Otherwise the array is cloned, so
        // later writes by the caller do not reach the stored key.
        if (lakPublic != null) {
            this.lakPublic = lakPublic.clone();
        }

    }

    public X509Certificate getVerifySKAECert() {
        return this.verifySKAECert;
    }

    public void setVerifySKAECert(X509Certificate verifySKAECert) {
        this.verifySKAECert = verifySKAECert;
    }

    /**
     * Both certificates are stored and returned by reference, without copying.
     */
    public X509Certificate getCert() {
        return this.cert;
    }

    public void setCert(X509Certificate cert) {
        this.cert = cert;
    }

    public byte[] getLakPublic() {
        // Hands out a copy, so callers cannot change the stored key bytes.
        if (this.lakPublic != null) {
            return this.lakPublic.clone();
        }
        // With no key set this returns an empty array, not null, so callers cannot tell a missing
        // key from an empty one.
        return new byte[0];
    }

    public void setLakPublic(byte[] lakPublic) {
        // Null is ignored and the previous key is kept, so this setter can never clear the key.
        if (lakPublic != null) {
            this.lakPublic = lakPublic.clone();
        }
    }

    public AkType getAkType() {
        return this.akType;
    }

    public void setAkType(AkType akType) {
        this.akType = akType;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

}
