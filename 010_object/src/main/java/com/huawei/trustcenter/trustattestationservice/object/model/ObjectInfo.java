/*
 * Models one attested object as a mutable record: its identity, network endpoint, product, patch
 * and module versions alongside the versions recorded at the last state switch, and its trust,
 * attestation and error state. Values arrive either through the no-argument constructor plus
 * setters, or through the nested Builder, whose build() passes itself to the Builder-taking
 * constructor, which copies fields one by one. The Builder covers only part of the fields, so id,
 * objectId, the product and version fields, attestTime, errorDescription and nativeId stay null
 * after build() until their setters are called. No method here validates or derives any value.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.TrustType;

/**
 * Object Info Entity Class
 */
public class ObjectInfo {

    /**
     * id
     */
    private Long id;

    /**
     * Object ID
     */
    private String objectId;

    /**
     * Object name
     */
    private String objectName;

    /**
     * Object type
     */
    private ObjectType objectType;

    /**
     * IP address
     */
    private String ipAddress;

    /**
     * IP address in number format
     */
    private Long ip;

    /**
     * Port number
     */
    private int port;

    /**
     * Product template name
     */
    private String productName;

    /**
     * Product type
     */
    private String productType;

    /**
     * Product template version
     */
    private String productVersion;

    /**
     * Patch template version
     */
    private String patchVersion;

    /**
     * Product template module version
     */
    private String moduleVersion;

    /**
     * Patch version of the last status switching
     */
    private String historyPatchVersion;

    /**
     * At the last state switchover, the module version
     */
    private String historyModuleVersion;

    /**
     * Product template external display name
     */
    private String externalProductName;

    /**
     * Object creation time
     */
    private long createTime;

    /**
     * Attestation occurrence time
     */
    private Long attestTime;

    /**
     * Whether to open Attestation
     */
    private Boolean attestationEnable;

    /**
     * PCR value composition name
     */
    private String pcrComName;

    /**
     * Trust state
     */
    private TrustType trustStatus;

    /**
     * Description
     */
    private String description;

    /**
     * Error codes
     */
    private String errorCode;


    /**
     * Error code Description
     */
    private String errorDescription;

    /**
     * Extension Parameters
     */
    private String extendValue;

    /**
     * Attestation Status
     */
    private boolean attestStatus;

    /**
     * Partition id
     */
    private String partitionId;

    /**
     * Update flag
     */
    private boolean isUpdate;

    /**
     * Native id
     */
    private String nativeId;

    /**
     * Leaves every reference field null and the primitives port, createTime, attestStatus and
     * isUpdate at 0 or false; attestationEnable also stays null, which matters for
     * isAttestationEnable.
     */
    public ObjectInfo() {
    }

    /**
     * Copies the sixteen Builder fields one to one, so the object shares the same String and enum
     * references as the Builder, while a later reassignment on the Builder does not reach an
     * object already built; a null builder fails with NullPointerException on the first read.
     */
    public ObjectInfo(Builder builder) {
        super();
        this.objectName = builder.objectName;
        this.objectType = builder.objectType;
        this.ipAddress = builder.ipAddress;
        // ipAddress and ip are copied independently and nothing here computes one from the other,
        // so setting only one of them leaves the other at whatever it held.
        this.ip = builder.ip;
        this.port = builder.port;
        this.createTime = builder.createTime;
        // The Builder keeps this flag as a Boolean, so if attestationEnable(...) was never called,
        // null is copied here.
        this.attestationEnable = builder.attestationEnable;
        this.pcrComName = builder.pcrComName;
        this.trustStatus = builder.trustStatus;
        this.description = builder.description;
        this.errorCode = builder.errorCode;
        this.extendValue = builder.extendValue;
        this.attestStatus = builder.attestStatus;
        this.partitionId = builder.partitionId;
        this.isUpdate = builder.isUpdate;
        this.externalProductName = builder.externalProductName;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public String getIpAddress() {
        return ipAddress;
    }


    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Can return null when ip(...) was not called on the Builder and setIp was never used, unlike
     * getPort, which returns 0 in that case.
     */
    public Long getIp() {
        return ip;
    }


    public void setIp(Long ip) {
        this.ip = ip;
    }


    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    /**
     * Returns 0 when never set, because the field is a primitive long; attestTime, by contrast, is
     * a nullable Long.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public String getProductName() {
        return productName;
    }


    public void setProductName(String productName) {
        this.productName = productName;
    }


    /**
     * Autoboxes into the Boolean field, so after this call isAttestationEnable cannot hit a null.
     */
    public void setAttestationEnable(boolean attestationEnable) {
        this.attestationEnable = attestationEnable;
    }


    /**
     * Unboxes the Boolean field, so the flag must have been set first through setAttestationEnable
     * or the Builder; while it is still null this throws NullPointerException instead of returning
     * false.
     */
    public boolean isAttestationEnable() {
        return attestationEnable;
    }


    public TrustType getTrustStatus() {
        return trustStatus;
    }


    public void setTrustStatus(TrustType trustStatus) {
        this.trustStatus = trustStatus;
    }

    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getExtendValue() {
        return extendValue;
    }

    public void setExtendValue(String extendValue) {
        this.extendValue = extendValue;
    }

    public String getPcrComName() {
        return pcrComName;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    public boolean getAttestStatus() {
        return attestStatus;
    }

    public void setAttestStatus(boolean attestStatus) {
        this.attestStatus = attestStatus;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    /**
     * The field isUpdate is exposed through isUpdate and setUpdate, so under JavaBeans naming the
     * property is called update, not isUpdate.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public String getModuleVersion() {
        return moduleVersion;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public String getExternalProductName() {
        return externalProductName;
    }

    public void setExternalProductName(String externalProductName) {
        this.externalProductName = externalProductName;
    }

    /**
     * Null until setAttestTime is called, since neither constructor assigns it.
     */
    public Long getAttestTime() {
        return attestTime;
    }

    public void setAttestTime(Long attestTime) {
        this.attestTime = attestTime;
    }

    public String getHistoryPatchVersion() {
        return historyPatchVersion;
    }

    public void setHistoryPatchVersion(String historyPatchVersion) {
        this.historyPatchVersion = historyPatchVersion;
    }

    public String getHistoryModuleVersion() {
        return historyModuleVersion;
    }

    public void setHistoryModuleVersion(String historyModuleVersion) {
        this.historyModuleVersion = historyModuleVersion;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    /**
     * Each method assigns one field and returns the same Builder so calls can be chained, and no
     * method checks its argument; the fields are package-private and read directly by the
     * ObjectInfo constructor.
     */
    public static final class Builder {
        String objectName;
        ObjectType objectType;
        String ipAddress;
        Long ip;
        /**
         * port, createTime, attestStatus and isUpdate are primitives, so when their methods are
         * not called the built object carries 0 or false and cannot tell unset from zero.
         */
        int port;
        long createTime;
        Boolean attestationEnable;
        String pcrComName;
        TrustType trustStatus;
        String description;
        String errorCode;
        String extendValue;
        boolean attestStatus;
        String partitionId;
        boolean isUpdate;
        String externalProductName;

        public Builder objectName(String value) {
            this.objectName = value;
            return this;
        }

        public Builder objectType(ObjectType value) {
            this.objectType = value;
            return this;
        }

        public Builder ipAddress(String value) {
            this.ipAddress = value;
            return this;
        }

        public Builder ip(Long value) {
            this.ip = value;
            return this;
        }

        public Builder port(int value) {
            this.port = value;
            return this;
        }

        public Builder createTime(long value) {
            this.createTime = value;
            return this;
        }

        /**
         * Takes a primitive, so through the Builder the flag can only become true or false;
         * leaving the call out is the only way the built object gets null.
         */
        public Builder attestationEnable(boolean value) {
            this.attestationEnable = value;
            return this;
        }

        public Builder pcrComName(String value) {
            this.pcrComName = value;
            return this;
        }

        public Builder trustStatus(TrustType value) {
            this.trustStatus = value;
            return this;
        }

        public Builder description(String value) {
            this.description = value;
            return this;
        }

        public Builder errorCode(String value) {
            this.errorCode = value;
            return this;
        }

        public Builder extendValue(String value) {
            this.extendValue = value;
            return this;
        }

        public Builder attestStatus(boolean attestStatus) {
            this.attestStatus = attestStatus;
            return this;
        }

        public Builder partitionId(String partitionId) {
            this.partitionId = partitionId;
            return this;
        }

        public Builder isUpdate(boolean value) {
            this.isUpdate = value;
            return this;
        }

        public Builder externalProductName(String value) {
            this.externalProductName = value;
            return this;
        }

        /**
         * Each call makes a new ObjectInfo from the Builder's current values, so one Builder can
         * produce several objects, each reflecting the values set up to that call.
         */
        public ObjectInfo build() {
            return new ObjectInfo(this);
        }
    }
}
