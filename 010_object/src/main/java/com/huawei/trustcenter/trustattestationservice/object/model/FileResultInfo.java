/*
 * Per-file outcome of an IMA record compared against the baseline. It links to its PCR result and
 * IMA record ids and carries the event number, file name, measured hash, baseline hash, PCR index,
 * version, type and an Integrity verdict. The measured hash may arrive as raw bytes in
 * fileDataHashByte. In that case hashBinaryToHex must be called to fill the hex fileDataHash,
 * because setting the bytes alone does not update it. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import com.huawei.trustcenter.trustattestationservice.object.dto.sml.Integrity;
import com.huawei.trustcenter.trustattestationservice.utils.HexUtil;

import java.io.Serializable;

/**
 * 文件度量结果
 */
public class FileResultInfo implements Serializable {
    /**
     * Pinned, so the serialized form does not rely on a computed id that would shift whenever
     * members change.
     */
    private static final long serialVersionUID = 2910682594078452962L;

    private Long id;

    private Long pcrResultId;

    // ima度量结果的id
    private Long imaRecordId;

    // 文件对应的顺序号
    private int eventNumber;

    // ima记录中的文件名
    private String fileName;

    // ima记录中的文件哈希值
    private String fileDataHash;

    // 基准值中对应文件的哈希值
    private String fileBaselineValue;

    /**
     * Raw form of the measured hash. It stays null until setFileDataHashByte runs, and it is
     * independent of fileDataHash until hashBinaryToHex copies it across.
     */
    private byte[] fileDataHashByte;

    // 比对结果
    private Integrity integrity;

    // 文件对应的PCR分区
    private String pcrIndex;

    // 文件版本号
    private String fileVersion;

    //文件类型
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

    public Integrity getIntegrity() {
        return integrity;
    }

    public void setIntegrity(Integrity integrity) {
        this.integrity = integrity;
    }

    public String getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(String pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getEventNumber() {
        return eventNumber;
    }

    public void setEventNumber(int eventNumber) {
        this.eventNumber = eventNumber;
    }

    public Long getImaRecordId() {
        return imaRecordId;
    }

    public void setImaRecordId(Long imaRecordId) {
        this.imaRecordId = imaRecordId;
    }

    public byte[] getFileDataHashByte() {
        // Returns a copy, or a new empty array when the field is null, so callers never hold the
        // stored array.
        return fileDataHashByte != null ? fileDataHashByte.clone() : new byte[0];
    }

    public void setFileDataHashByte(byte[] fileDataHashByte) {
        // Null input is stored as an empty array, not null, so after any call to this setter the
        // field is non-null and hashBinaryToHex receives an array.
        if (fileDataHashByte != null) {
            this.fileDataHashByte = fileDataHashByte.clone();
        } else {
            this.fileDataHashByte = new byte[0];
        }
    }

    /**
     * Overwrites fileDataHash from the current bytes, so call it after setFileDataHashByte; a
     * later setFileDataHash call would replace the result again. If the bytes were never set, null
     * is passed to HexUtil.binaryToHex.
     */
    public void hashBinaryToHex() {
        fileDataHash = HexUtil.binaryToHex(fileDataHashByte);
    }
}
