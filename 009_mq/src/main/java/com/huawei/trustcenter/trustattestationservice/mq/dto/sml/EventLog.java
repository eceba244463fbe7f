/*
 * Models a single measurement log entry, used by both the boot and the IMA log lists. It holds the
 * entry's number, template, file name hint, file data hash and algorithm, file version and type,
 * template hash and algorithm, PCR index and signature. Gson maps each field through its
 * hyphenated JSON key, so the fields, not the accessors, decide the wire format. BootEventLog and
 * ImaEventLog each hold a list of these entries.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.sml;

import com.google.gson.annotations.SerializedName;

public class EventLog {

    /**
     * This is a boxed Integer, so an entry without "event-number" leaves it null instead of 0; the
     * same holds for pcrIndex.
     */
    @SerializedName("event-number")
    private Integer eventNumber;

    /**
     * Stored exactly as received; this class does no parsing or validation of it.
     */
    @SerializedName("ima-template")
    private String imaTemplate;

    @SerializedName("filename-hint")
    private String filenameHint;

    @SerializedName("filedata-hash")
    private String filedataHash;

    @SerializedName("filedata-hash-algorithm")
    private String filedataHashAlgorithm;

    @SerializedName("file-version")
    private String fileVersion;

    @SerializedName("file-type")
    private String fileType;

    @SerializedName("template-hash-algorithm")
    private String templateHashAlgorithm;

    @SerializedName("template-hash")
    private String templateHash;

    @SerializedName("pcr-index")
    private Integer pcrIndex;

    @SerializedName("signature")
    private String signature;

    /**
     * The accessors spell FileData and FileName in mixed case, while the fields are filedataHash,
     * filenameHint and filedataHashAlgorithm. Gson reads the fields directly, so renaming these
     * accessors does not change the JSON keys.
     */
    public String getFileDataHashAlgorithm() {
        return filedataHashAlgorithm;
    }

    public void setFileDataHashAlgorithm(String filedataHashAlgorithm) {
        this.filedataHashAlgorithm = filedataHashAlgorithm;
    }

    public Integer getEventNumber() {
        return eventNumber;
    }

    public void setEventNumber(Integer eventNumber) {
        this.eventNumber = eventNumber;
    }

    public String getImaTemplate() {
        return imaTemplate;
    }

    public void setImaTemplate(String imaTemplate) {
        this.imaTemplate = imaTemplate;
    }

    public String getTemplateHashAlgorithm() {
        return templateHashAlgorithm;
    }

    public void setTemplateHashAlgorithm(String templateHashAlgorithm) {
        this.templateHashAlgorithm = templateHashAlgorithm;
    }

    public String getFileNameHint() {
        return filenameHint;
    }

    public void setFileNameHint(String filenameHint) {
        this.filenameHint = filenameHint;
    }

    public String getFileDataHash() {
        return filedataHash;
    }

    public void setFileDataHash(String filedataHash) {
        this.filedataHash = filedataHash;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getTemplateHash() {
        return templateHash;
    }

    public void setTemplateHash(String templateHash) {
        this.templateHash = templateHash;
    }

    public Integer getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(Integer pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

}
