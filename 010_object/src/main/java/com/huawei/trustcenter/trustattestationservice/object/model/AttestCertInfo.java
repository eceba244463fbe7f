/*
 * Certificate record for a node, keyed by an int id and a public-key id, holding the certificate
 * type, the raw certificate bytes and an uptime value. The byte array is copied on both set and
 * get, so callers cannot alter the stored bytes through a shared reference.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

/**
 * 证书
 */
public class AttestCertInfo {
    private int id;

    private String pubKeyId;

    private String nodeId;

    // 证书类型
    private String certType;

    // 证书内容
    private byte[] certInfo;

    private long uptime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPubKeyId() {
        return pubKeyId;
    }

    public void setPubKeyId(String pubKeyId) {
        this.pubKeyId = pubKeyId;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * The parameter is named boardId but it sets nodeId.
     */
    public void setNodeId(String boardId) {
        nodeId = boardId;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public byte[] getCertInfo() {
        // Returns a copy, or a new empty array when nothing is stored, so callers get a non-null
        // array even though the field may be null.
        return certInfo != null ? certInfo.clone() : new byte[0];
    }

    public void setCertInfo(byte[] certInfo) {
        if (certInfo != null) {
            this.certInfo = certInfo.clone();
        } else {
            // Null input stays null here; the getter hides this by returning an empty array.
            this.certInfo = null;
        }
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }
}
