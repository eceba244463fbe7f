/*
 * One IMA measurement result for a board, holding the derived value, an index number, a trusted
 * flag and the FileResultInfo entries behind it. updateImaRecordInfo sets the four scalar fields
 * in one call and leaves id and the file list untouched. The list starts empty and is handed out
 * by reference, so callers add entries through getFileResultInfos.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

import java.util.ArrayList;
import java.util.List;

/**
 * ima度量结果
 */
public class ImaRecordInfo {
    private Long id;

    private String boardId;

    // 推导值
    private String recordDeductiveValue;

    // PCR默认索引
    private int indexNumber;

    // 是否可信
    private boolean recordFlag;

    // 结果信息
    private List<FileResultInfo> fileResultInfos = new ArrayList<>();

    /**
     * Overwrites boardId, recordDeductiveValue, indexNumber and recordFlag together; id and
     * fileResultInfos keep their current values.
     */
    public void updateImaRecordInfo(String boardId, String recordDeductiveValue, int indexNumber, boolean recordFlag) {
        this.boardId = boardId;
        this.recordDeductiveValue = recordDeductiveValue;
        this.indexNumber = indexNumber;
        this.recordFlag = recordFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getRecordDeductiveValue() {
        return recordDeductiveValue;
    }

    public void setRecordDeductiveValue(String recordDeductiveValue) {
        this.recordDeductiveValue = recordDeductiveValue;
    }

    public int getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this.indexNumber = indexNumber;
    }

    public boolean isRecordFlag() {
        return recordFlag;
    }

    public void setRecordFlag(boolean recordFlag) {
        this.recordFlag = recordFlag;
    }

    public List<FileResultInfo> getFileResultInfos() {
        return fileResultInfos;
    }

    /**
     * Replaces the list reference outright; passing null discards the empty default and makes
     * getFileResultInfos return null.
     */
    public void setFileResultInfos(List<FileResultInfo> fileResultInfos) {
        this.fileResultInfos = fileResultInfos;
    }
}
