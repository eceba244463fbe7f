/*
 * Converts a stored object record into a response shape in which enums become integers, timestamps
 * become formatted strings and each version pair becomes one comma-joined string. The ObjectInfo
 * constructor fills the identity, attestation, product and patch fields in one pass, calling
 * joinPatchVersion for both the current and the history versions. The baseline source,
 * description, next attestation time, error description, config fields and board list stay unset
 * there and are left for callers to fill through setters. The type parameter only fixes the
 * element type of the board list, so the same holder can carry whatever device representation a
 * caller builds.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;
import com.huawei.trustcenter.trustattestationservice.utils.DateFormat;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Only the ObjectInfo constructor derives values; every accessor below is a plain field read or
 * write with no validation, so a later setter call replaces whatever the constructor computed.
 */
public class ObjectInfoDto<T> {
    private long    id;

    /**
     * 对象名称
     */
    private String objectName;

    /**
     * 对象类型
     */
    private int objectType;

    /**
     * 对象ID
     */
    private String objectId;

    /**
     * 基线来源
     */
    private String baselineSource;

    /**
     * 主板厂商
     */
    private String pcrComName;

    /**
     * 对象描述信息
     */
    private String description;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 扩展参数值
     */
    private String extendValue;

    /**
     * 可信状态
     */
    private int trustStatus;

    /**
     * 是否开启远程证明服务
     */
    private Boolean attestationEnable;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 产品版本
     */
    private String productVersion;

    /**
     * 产品类型
     */
    private String productType;

    /**
     * 最新证明时间
     */
    private String attestTime;

    /**
     * 下次证明时间
     */
    private String nextAttestTime;

    /**
     * tpm错误码
     */
    private String errorCode;

    /**
     * tpm状态描述
     */
    private String errorDescription;

    /**
     * 补丁版本
     */
    private String patchVersion;

    /**
     * 历史补丁版本
     */
    private String historyPatchVersion;

    /**
     * 基线的产品名称
     */
    private String configProductName;

    /**
     * 基线的产品类型
     */
    private String configProductType;

    /**
     * 基线的产品版本
     */
    private String configProductVersion;

    /**
     * 基线的补丁版本
     */
    private String configPatchVersion;

    /**
     * 基线对象ID
     */
    private String configObjectId;

    /**
     * ip地址信息
     */
    private String ipAddress;

    /**
     * 主机的板卡信息
     */
    private List<T> deviceInfos;

    /**
     * Leaves every field at its Java default (0 for id, objectType and trustStatus, null
     * elsewhere), for callers that fill the holder entirely through setters.
     */
    public ObjectInfoDto() {}

    /**
     * Needs a non-null record whose object type and trust status are also non-null, because
     * ordinal() is called on both; a null there throws NullPointerException partway through the
     * copy.
     */
    public ObjectInfoDto(ObjectInfo objectInfo) {
        this.setId(objectInfo.getId());
        this.setObjectName(objectInfo.getObjectName());
        // Stores the enum position, not its name, so the number a client sees follows the
        // declaration order of the enum constants; reordering or inserting constants changes every
        // value produced here.
        this.setObjectType(objectInfo.getObjectType().ordinal());
        this.setExtendValue(objectInfo.getExtendValue());
        this.setErrorCode(objectInfo.getErrorCode());
        this.setPcrComName(objectInfo.getPcrComName());
        // Dates are turned into strings at this point, so the holder never keeps a Date, and its
        // text format is whatever the shared DateFormat helper produces.
        this.setCreateTime(DateFormat.format(objectInfo.getCreateTime()));
        // Same ordinal encoding as the object type: the integer depends on the order of the trust
        // status enum constants.
        this.setTrustStatus(objectInfo.getTrustStatus().ordinal());
        this.setAttestationEnable(objectInfo.isAttestationEnable());
        this.setAttestTime(DateFormat.format(objectInfo.getAttestTime()));
        this.setIpAddress(objectInfo.getIpAddress());
        // Patch and module versions are merged into one display string, for example patch "P1"
        // with module "M2" gives "P1,M2"; the history pair on the next line follows the same rule.
        this.setPatchVersion(joinPatchVersion(objectInfo.getPatchVersion(), objectInfo.getModuleVersion()));
        this.setHistoryPatchVersion(joinPatchVersion(objectInfo.getHistoryPatchVersion(),
            objectInfo.getHistoryModuleVersion()));
        // The external product name wins whenever it is non-empty; only a null or empty external
        // name falls back to the internal product name, while product type and version are copied
        // unchanged.
        this.setProductName(
            StringUtils.isEmpty(objectInfo.getExternalProductName()) ? objectInfo.getProductName()
                : objectInfo.getExternalProductName());
        this.setProductType(objectInfo.getProductType());
        this.setProductVersion(objectInfo.getProductVersion());
        this.setObjectId(objectInfo.getObjectId());
    }

    /**
     * Returns whichever side is non-empty when only one is, so no stray comma appears; when the
     * patch version is null or empty the module argument is returned as it came, so two empty
     * inputs yield that argument itself (null or "").
     */
    private String joinPatchVersion(String patchVersion, String moduleVersion) {
        if (StringUtils.isEmpty(patchVersion)) {
            return moduleVersion;
        }
        if (StringUtils.isEmpty(moduleVersion)) {
            return patchVersion;
        }
        // Both sides non-empty: joined by a single comma with no spaces and no trimming, e.g. "P1"
        // and "M2" give "P1,M2".
        return String.join(",", patchVersion, moduleVersion);
    }

    public String getConfigObjectId() {
        return configObjectId;
    }

    public void setConfigObjectId(String configObjectId) {
        this.configObjectId = configObjectId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * holder; the setter likewise keeps the caller's list.
     */
    public List<T> getDeviceInfos() {
        return deviceInfos;
    }

    public void setDeviceInfos(List<T> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setBaselineSource(String baselineSource) {
        this.baselineSource = baselineSource;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExtendValue(String extendValue) {
        this.extendValue = extendValue;
    }

    public void setTrustStatus(int trustStatus) {
        this.trustStatus = trustStatus;
    }

    public void setAttestationEnable(Boolean attestationEnable) {
        this.attestationEnable = attestationEnable;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setAttestTime(String attestTime) {
        this.attestTime = attestTime;
    }

    public void setNextAttestTime(String nextAttestTime) {
        this.nextAttestTime = nextAttestTime;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setHistoryPatchVersion(String historyPatchVersion) {
        this.historyPatchVersion = historyPatchVersion;
    }

    public void setConfigProductName(String configProductName) {
        this.configProductName = configProductName;
    }

    public void setConfigProductType(String configProductType) {
        this.configProductType = configProductType;
    }

    public void setConfigProductVersion(String configProductVersion) {
        this.configProductVersion = configProductVersion;
    }

    public void setConfigPatchVersion(String configPatchVersion) {
        this.configPatchVersion = configPatchVersion;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public long getId() {
        return id;
    }

    public String getObjectName() {
        return objectName;
    }

    /**
     * Returns the ordinal set by the constructor or a setter, not the enum; turning it back into a
     * constant needs the same enum order.
     */
    public int getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getBaselineSource() {
        return baselineSource;
    }

    public String getPcrComName() {
        return pcrComName;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExtendValue() {
        return extendValue;
    }

    public int getTrustStatus() {
        return trustStatus;
    }

    /**
     * Boxed Boolean, so it is null unless the ObjectInfo constructor or the setter has set it.
     */
    public Boolean getAttestationEnable() {
        return attestationEnable;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getProductType() {
        return productType;
    }

    public String getAttestTime() {
        return attestTime;
    }

    public String getNextAttestTime() {
        return nextAttestTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * For holders built from a record this is the merged value from joinPatchVersion and may hold
     * two comma-separated parts.
     */
    public String getPatchVersion() {
        return patchVersion;
    }

    public String getHistoryPatchVersion() {
        return historyPatchVersion;
    }

    public String getConfigProductName() {
        return configProductName;
    }

    public String getConfigProductType() {
        return configProductType;
    }

    public String getConfigProductVersion() {
        return configProductVersion;
    }

    public String getConfigPatchVersion() {
        return configPatchVersion;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
