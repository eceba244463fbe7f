/*
 * Holds one IMA measurement event and checks its fields with regular expressions before use.
 * Values arrive either through JSON binding, where Gson reads the snake_case names and Jackson
 * also accepts the camelCase aliases, or by copying from an EventLog through getImaEventLog, so
 * the object must be filled before either validate method runs. Both validate methods end in
 * validateCommon, which rejects a bad file name hint but silently blanks a bad file version or
 * type, so validating can change the object's state.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.google.gson.annotations.SerializedName;
import com.huawei.trustcenter.trustattestationservice.mq.dto.sml.EventLog;

import java.util.regex.Pattern;

/**
 * verify the dto information of the ima
 *
 */
public class ImaEventLog {

    /**
     * event numbering
     */
    @SerializedName("event_number")
    @JsonAlias("eventNumber")
    private int eventNumber;

    /**
     * ima template
     */
    @SerializedName("ima_template")
    @JsonAlias("imaTemplate")
    private String imaTemplate;

    /**
     * ima FileNameHint
     */
    @SerializedName("filename_hint")
    @JsonAlias("fileNameHint")
    private String fileNameHint;

    /**
     * ima FileDataHash
     */
    @SerializedName("filedata_hash")
    @JsonAlias("fileDataHash")
    private String fileDataHash;

    /**
     * ima FileDataHashAlgorithm
     */
    @SerializedName("filedata_hash_algorithm")
    @JsonAlias("fileDataHashAlgorithm")
    private String fileDataHashAlgorithm;

    /**
     * ima file version
     */
    @SerializedName("file_version")
    @JsonAlias("fileVersion")
    private String fileVersion;

    /**
     * ima file type
     */
    @SerializedName("file_type")
    @JsonAlias("fileType")
    private String fileType;

    /**
     * the algorithm of the hash value
     */
    @SerializedName("template_hash_algorithm")
    @JsonAlias("templateHashAlgorithm")
    private String templateHashAlgorithm;

    /**
     * the hash value
     */
    @SerializedName("template_hash")
    @JsonAlias("templateHash")
    private String templateHash;

    /**
     * the PCR index
     */
    @SerializedName("pcr_index")
    @JsonAlias("pcrIndex")
    private int pcrIndex;

    /**
     * verify the dto information of the ima
     */
    public boolean validateImaEventLog() {
        // The file data hash must be exactly 64 hex digits in either case; null, 40 digits or 65
        // digits all return false before the common checks run.
        if (fileDataHash == null || !Pattern.compile("^[a-fA-F0-9]{64}$").matcher(fileDataHash).matches()) {
            return false;
        }
        return validateCommon();
    }

    /**
     * verify the dto information of the ima runtime
     */
    public boolean validateRuntimeEventLog() {
        // Runtime entries are accepted only for PCR index 10; any other index, including the
        // default 0, returns false.
        if (10 == pcrIndex) {
            // Only the ima-ng template passes; any other template, or null, returns false.
            if ("ima-ng".equals(imaTemplate)) {
                // Here the hash may be 40 or 64 hex digits: a 40-digit value matches the first
                // pattern and passes, while a 50-digit value fails both and returns false.
                if (fileDataHash == null || (!Pattern.compile("^[a-fA-F0-9]{40}$").matcher(fileDataHash).matches() && !Pattern.compile("^[a-fA-F0-9]{64}$").matcher(fileDataHash).matches())) {
                    return false;
                }
                // The template hash follows the same 40-or-64 rule and is checked only after the
                // file data hash has passed.
                if (templateHash == null || (!Pattern.compile("^[a-fA-F0-9]{40}$").matcher(templateHash).matches() && !Pattern.compile("^[a-fA-F0-9]{64}$").matcher(templateHash).matches())) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return validateCommon();
    }

    /* Common ima verifications */
    private boolean validateCommon() {
        // The file name hint needs 1 to 255 characters with no whitespace; an empty string or a
        // name like "a b" fails the whole validation.
        if (fileNameHint == null || !Pattern.compile("^[^\\s]{1,255}$").matcher(fileNameHint).matches()) {
            return false;
        }
        // An invalid or null version does not fail validation; it is overwritten with an empty
        // string, so later getters return empty text instead of the value that was set.
        if (fileVersion == null || !Pattern.compile("^[a-zA-Z0-9- _.]{0,255}$").matcher(fileVersion).matches()) {
            fileVersion = "";
        }
        // File type gets the same replace-with-empty treatment as file version.
        if (fileType == null || !Pattern.compile("^[a-zA-Z0-9- _.]{0,255}$").matcher(fileType).matches()) {
            fileType = "";
        }
        // Reached whenever the name hint passes, whatever the version and type were.
        return true;
    }

    /*
        copy the fields from the given event log
     */
    public void getImaEventLog(EventLog eventLog) {
        // Overwrites all ten fields from eventLog despite the get prefix; a null eventLog throws
        // NullPointerException here before anything is copied, and no validation happens during
        // the copy.
        this.eventNumber = eventLog.getEventNumber();
        this.fileDataHash = eventLog.getFileDataHash();
        this.fileDataHashAlgorithm = eventLog.getFileDataHashAlgorithm();
        this.fileNameHint = eventLog.getFileNameHint();
        this.fileType = eventLog.getFileType();
        this.fileVersion = eventLog.getFileVersion();
        this.imaTemplate = eventLog.getImaTemplate();
        this.pcrIndex = eventLog.getPcrIndex();
        this.templateHash = eventLog.getTemplateHash();
        this.templateHashAlgorithm = eventLog.getTemplateHashAlgorithm();
    }

    public int getEventNumber() {
        return eventNumber;
    }

    public String getImaTemplate() {
        return imaTemplate;
    }

    public String getFileNameHint() {
        return fileNameHint;
    }

    public String getFileDataHash() {
        return fileDataHash;
    }

    public String getFileDataHashAlgorithm() {
        return fileDataHashAlgorithm;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public String getFileType() {
        return fileType;
    }

    public String getTemplateHashAlgorithm() {
        return templateHashAlgorithm;
    }

    public String getTemplateHash() {
        return templateHash;
    }

    public int getPcrIndex() {
        return pcrIndex;
    }

    public void setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
    }

    public void setImaTemplate(String imaTemplate) {
        this.imaTemplate = imaTemplate;
    }

    public void setFileNameHint(String fileNameHint) {
        this.fileNameHint = fileNameHint;
    }

    public void setFileDataHash(String fileDataHash) {
        this.fileDataHash = fileDataHash;
    }

    public void setFileDataHashAlgorithm(String fileDataHashAlgorithm) {
        this.fileDataHashAlgorithm = fileDataHashAlgorithm;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setTemplateHashAlgorithm(String templateHashAlgorithm) {
        this.templateHashAlgorithm = templateHashAlgorithm;
    }

    public void setTemplateHash(String templateHash) {
        this.templateHash = templateHash;
    }

    public void setPcrIndex(int pcrIndex) {
        this.pcrIndex = pcrIndex;
    }
}
