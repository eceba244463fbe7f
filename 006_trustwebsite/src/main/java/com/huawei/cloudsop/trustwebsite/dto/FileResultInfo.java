/*
 * Describes the result for one file: its data hash as text and as bytes, a baseline value,
 * version, integrity verdict, PCR index and type, plus several Long ids and an event number.
 * Lombok's @Data adds equals, hashCode and toString, while the hand-written getters and setters
 * replace the ones it would generate for the same fields. The byte form is the only field guarded
 * against outside changes, through copying in both directions.
 */
package com.huawei.cloudsop.trustwebsite.dto;

import lombok.Data;

@Data
public class FileResultInfo {
    private Long id;
    private Long pcrResultId;
    private Long imaRecordId;
    /**
     * A primitive, so it reads 0 when never set, while the Long ids read null.
     */
    private int eventNumber;
    private String fileName;
    private String fileDataHash;
    /**
     * Null until setFileDataHashByte runs; after that it is never null, because that setter turns
     * null into an empty array.
     */
    private byte[] fileDataHashByte;
    private String fileBaselineValue;
    private String fileVersion;
    private String integrity;
    private String pcrIndex;
    private String fileType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPcrResultId() {
        return pcrResultId;
    }

    public void setPcrResultId(Long pcrResultId) {
        this.pcrResultId = pcrResultId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDataHash() {
        return fileDataHash;
    }

    public void setFileDataHash(String fileDataHash) {
        this.fileDataHash = fileDataHash;
    }

    public String getFileBaselineValue() {
        return fileBaselineValue;
    }

    public void setFileBaselineValue(String fileBaselineValue) {
        this.fileBaselineValue = fileBaselineValue;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public int getEventNumber() {
        return eventNumber;
    }

    public void setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
    }

    public String getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(String pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Long getImaRecordId() {
        return imaRecordId;
    }

    public void setImaRecordId(Long imaRecordId) {
        this.imaRecordId = imaRecordId;
    }

    /**
     * Hands out a fresh copy so callers can't alter the stored bytes, and an unset field yields a
     * new empty array, so callers never receive null.
     */
    public byte[] getFileDataHashByte() {
        if (fileDataHashByte == null) {
            return new byte[0];
        }
        return fileDataHashByte.clone();
    }

    /**
     * Copies the argument so later edits to the caller's array don't reach this object; null is
     * stored as an empty array, so afterwards no hash and a zero-length hash look the same.
     */
    public void setFileDataHashByte(byte[] fileDataHashByte) {
        if (fileDataHashByte == null) {
            this.fileDataHashByte = new byte[0];
        }
        else {
            this.fileDataHashByte = fileDataHashByte.clone();
        }
    }
}
