/*
 * Shared fields for network-element sync records, with JSON keys bound through Gson's
 * SerializedName so that hyphenated keys such as ne-id fill Java fields. The fields are protected,
 * so subclass check methods read them directly, and the subclass getData factories read neId to
 * set nativeId. The class stays abstract and leaves check to its subclasses, which apply different
 * rules to these fields.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data.dataimpl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class NetElementData extends DataInfo {
    /**
     * Both validating subclasses check neId with a limit of 64, and it is also the source of
     * nativeId.
     */
    @SerializedName("ne-id")
    protected String neId;
    @SerializedName("object-name")
    protected String objectName;
    /**
     * Only WirelessNetData checks partitionId, with a limit of 32.
     */
    @SerializedName("partition-id")
    protected String partitionId;
    @SerializedName("product-type")
    protected String productType;
    @SerializedName("product-name")
    protected String productName;
    /**
     * Only WirelessNetData checks externalProductName.
     */
    @SerializedName("external-product-name")
    protected String externalProductName;
    /**
     * The field name differs from its key, software-version; Gson matches on the annotation value,
     * so only changing that value alters parsing.
     */
    @SerializedName("software-version")
    protected List<String> productVersionList;
    @SerializedName("patch-version")
    protected List<String> patchVersionList;
    @SerializedName("module-version")
    protected List<String> moduleVersionList;
    /**
     * Only DataComNetData checks neIp as an IP, and it skips that check for delete operations.
     */
    @SerializedName("ne-ip")
    protected String neIp;
    /**
     * Only DataComNetData checks the two history lists.
     */
    @SerializedName("history-patch-version")
    protected List<String> historyPatchVersionList;
    @SerializedName("history-module-version")
    protected List<String> historyModuleVersionList;
    /**
     * native-id may be missing from the input; DataComNetData fills it from neId only when it is
     * empty, and the other factories always replace it.
     */
    @SerializedName("native-id")
    protected String nativeId;

    public String getNeId() {
        return neId;
    }

    public void setNeId(String neId) {
        this.neId = neId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }


    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExternalProductName() {
        return externalProductName;
    }

    public void setExternalProductName(String externalProductName) {
        this.externalProductName = externalProductName;
    }

    public List<String> getProductVersionList() {
        return productVersionList;
    }

    public void setProductVersionList(List<String> productVersionList) {
        this.productVersionList = productVersionList;
    }

    public List<String> getPatchVersionList() {
        return patchVersionList;
    }

    public void setPatchVersionList(List<String> patchVersionList) {
        this.patchVersionList = patchVersionList;
    }

    public List<String> getModuleVersionList() {
        return moduleVersionList;
    }

    public void setModuleVersionList(List<String> moduleVersionList) {
        this.moduleVersionList = moduleVersionList;
    }

    public String getNeIp() {
        return neIp;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public List<String> getHistoryPatchVersionList() {
        return historyPatchVersionList;
    }

    public void setHistoryPatchVersionList(List<String> historyPatchVersionList) {
        this.historyPatchVersionList = historyPatchVersionList;
    }

    public List<String> getHistoryModuleVersionList() {
        return historyModuleVersionList;
    }

    public void setHistoryModuleVersionList(List<String> historyModuleVersionList) {
        this.historyModuleVersionList = historyModuleVersionList;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }
}
