/*
 * Mutable holder for one object's attestation state: a connection counter, key type, product and
 * patch version lists, a nonce, the last attestation time, two baseline flags and per-module
 * attestation details. Field defaults give a new instance one attempt, key type IAK and both flags
 * false, so callers set only what differs. The nonce is the one field copied on the way in and
 * out; the lists and the details map are shared by reference with whoever sets or reads them.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.BoardInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;

import java.util.List;
import java.util.Map;

public class ObjectRedisDto {

    // 云平台连接次数
    private int attestCount = 1;

    private String moduleName;

    private String moduleRevision;

    /**
     * 密钥类型
     */
    private AkType akType = AkType.IAK;

    /**
     * 产品名
     */
    private String productName;

    /**
     * 操作系统信息
     */
    private List<String> productVersion;

    /**
     * 操作系统类型
     */
    private String productType;

    /**
     * 补丁文件版本
     */
    private List<String> patchVersion;

    /**
     * 历史补丁文件版本
     */
    private List<String> historyPatchVersion;

    /**
     * nonce值
     */
    private byte[] nonceValue;

    /**
     * Boxed Long, so it stays null until set and callers must check before unboxing.
     */
    private Long attestTime;

    /**
     * 是否证明远程证明计量基线
     */
    private boolean attestBaseline = false;

    /**
     * 依据远程证明，更新PCR值为远程证明PCR值，并为依据远程证明更新PCR值为true
     */
    private boolean isUpdatePcrBaseline = false;

    /**
     * KEY: moduleName + SPLIT_CHAR + moduleRevision
     */
    private Map<String, AttestationDetail<BoardInfo>> attestationDetails;

    public ObjectRedisDto() {
    }

    public AkType getAkType() {
        return akType;
    }

    public void setAkType(AkType akType) {
        this.akType = akType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<String> getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(List<String> productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public List<String> getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(List<String> patchVersion) {
        this.patchVersion = patchVersion;
    }

    public Map<String, AttestationDetail<BoardInfo>> getAttestationDetails() {
        return attestationDetails;
    }

    public void setAttestationDetails(Map<String,
        AttestationDetail<BoardInfo>> attestationDetails) {
        this.attestationDetails = attestationDetails;
    }

    /**
     * Returns a copy so callers cannot alter the stored nonce; an unset nonce yields a new empty
     * array instead of null, so a length check, not a null check, is needed.
     */
    public byte[] getNonceValue() {
        return this.nonceValue != null ? this.nonceValue.clone() : new byte[0];
    }

    /**
     * A null argument is ignored rather than clearing the field, so once a nonce is stored this
     * setter can replace it but never remove it.
     */
    public void setNonceValue(byte[] nonceValue) {
        if (nonceValue != null) {
            this.nonceValue = nonceValue.clone();
        }
    }

    public int getAttestCount() {
        return attestCount;
    }

    public void setAttestCount(int attestCount) {
        this.attestCount = attestCount;
    }

    public Long getAttestTime() {
        return attestTime;
    }

    public void setAttestTime(Long attestTime) {
        this.attestTime = attestTime;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleRevision() {
        return moduleRevision;
    }

    public void setModuleRevision(String moduleRevision) {
        this.moduleRevision = moduleRevision;
    }

    public boolean isAttestBaseline() {
        return attestBaseline;
    }

    public void setAttestBaseline(boolean attestBaseline) {
        this.attestBaseline = attestBaseline;
    }

    /**
     * The getter and setter form a bean property named updatePcrBaseline, while the field itself
     * keeps the is prefix.
     */
    public boolean isUpdatePcrBaseline() {
        return isUpdatePcrBaseline;
    }

    public void setUpdatePcrBaseline(boolean updatePcrBaseline) {
        isUpdatePcrBaseline = updatePcrBaseline;
    }

    public List<String> getHistoryPatchVersion() {
        return historyPatchVersion;
    }

    public void setHistoryPatchVersion(List<String> historyPatchVersion) {
        this.historyPatchVersion = historyPatchVersion;
    }
}
