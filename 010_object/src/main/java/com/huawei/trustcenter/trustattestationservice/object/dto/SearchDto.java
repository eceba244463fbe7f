/*
 * Normalizes search requests from two API models into one set of filter, paging and sorting
 * values. The snapshot constructor copies only identity, paging and sort fields; the object-search
 * constructor also parses the comma-separated trust statuses into integers and the update-time
 * strings into Dates, and throws ParseException when a time string does not match. Both turn the
 * incoming page number into a zero-based row offset stored in pageIndex. Fields such as
 * baselineSource, startTime and endTime are filled only through setters, and the two Date fields
 * are copied on every get and set.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.cloudsop.trustattestationservice.model.ObjectSearchDto;
import com.huawei.cloudsop.trustattestationservice.model.SnapshotObjectDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class SearchDto {

    /**
     * 对象名称
     */
    private String objectName = null;

    /**
     * 对象类型
     */
    private Long objectType = null;

    /**
     * 基线来源
     */
    private String baselineSource = null;

    /**
     * 每页大小
     */
    private Integer pageSize = null;

    /**
     * 页号
     */
    private Integer pageIndex = null;

    /**
     * 可信状态
     */
    private List<Integer> trustStatus = null;

    private Long startTime = null;

    private Long endTime = null;

    private String sortType = null;

    private String sortColumn = null;

    /**
     * Kept as a private Date copied on each access, unlike the Long time bounds, which are
     * immutable boxes.
     */
    private Date startUpdateTime = null;

    private Date endUpdateTime = null;

    private Long startAttestTime = null;

    private Long endAttestTime = null;

    /**
     * 是否开启鉴证
     */
    private Boolean attestationEnable = null;
    /**
     * tpm状态
     */
    private Boolean tpmStatus = null;

    /**
     * 错误码
     */
    private String errorCode = null;

    /**
     * 主板厂商
     */
    private String pcrComName = null;

    /**
     * 证明对象ID
     */
    private String objectId = null;

    public SearchDto() {}

    public SearchDto(SnapshotObjectDto snapshotObjectDto) {
        this.objectId = snapshotObjectDto.getObjectId();
        this.objectName = snapshotObjectDto.getObjectName();
        this.objectType = snapshotObjectDto.getObjectType();
        // A negative page size becomes 10; zero and positive sizes pass through unchanged.
        this.pageSize = (snapshotObjectDto.getPageSize() < 0) ? 10 : snapshotObjectDto.getPageSize();
        // Converts a one-based page number into a row offset: page 3 with size 20 gives (3-1)*20 =
        // 40, and page 0 or below gives 0, so pageIndex holds an offset, not a page number.
        this.pageIndex = ((snapshotObjectDto.getPageIndex() > 0) ? snapshotObjectDto.getPageIndex() - 1 : 0)
            * snapshotObjectDto.getPageSize();
        this.sortType = snapshotObjectDto.getSortType();
        this.sortColumn = snapshotObjectDto.getSortColumn();
    }

    public SearchDto(ObjectSearchDto objectSearchDto) throws ParseException {
        this.objectName = objectSearchDto.getObjectName();
        this.objectType = objectSearchDto.getObjectType();
        this.pageSize = (objectSearchDto.getPageSize() < 0) ? 10 : objectSearchDto.getPageSize();
        // Same page-to-offset rule as the snapshot constructor: page 2 with size 10 gives 10.
        this.pageIndex = ((objectSearchDto.getPageIndex() > 0) ? objectSearchDto.getPageIndex() - 1 : 0)
            * objectSearchDto.getPageSize();
        this.attestationEnable = objectSearchDto.getAttestationEnable();
        this.tpmStatus = objectSearchDto.getTpmStatus();
        this.errorCode = objectSearchDto.getErrorCode();
        this.pcrComName = objectSearchDto.getPcrComName();
        this.objectId = objectSearchDto.getObjectId();
        this.startAttestTime = objectSearchDto.getStartAttestTime();
        this.endAttestTime = objectSearchDto.getEndAttestTime();
        this.sortType = objectSearchDto.getSortType();
        this.sortColumn = objectSearchDto.getSortColumn();

        // A null trust-status string leaves the list null; otherwise "0,2" becomes [0, 2]. Only
        // the outer ends are trimmed, so an entry with inner spaces such as "0, 2", or an empty
        // string, makes Integer.parseInt throw NumberFormatException.
        if (objectSearchDto.getTrustStatus() != null) {
            List<String> trustStatus = Arrays.asList(objectSearchDto.getTrustStatus().trim().split(","));
            this.trustStatus = new ArrayList<>();
            for (String str : trustStatus) {
                this.trustStatus.add(Integer.parseInt(str));
            }
        }

        // A null or empty string leaves the bound null; a non-empty value must match yyyy-MM-dd
        // HH:mm:ss, read in the JVM default time zone, or ParseException escapes the constructor.
        if (StringUtils.isNotEmpty(objectSearchDto.getStartUpdateTime())) {
            startUpdateTime = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss")
                .parse(objectSearchDto.getStartUpdateTime());
        }
        if (StringUtils.isNotEmpty(objectSearchDto.getEndUpdateTime())) {
            endUpdateTime = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss")
                .parse(objectSearchDto.getEndUpdateTime());
        }
    }

    public Date getStartUpdateTime() {
        // Returns a copy so callers cannot change the stored bound; an unset bound returns null.
        return startUpdateTime != null ? (Date) startUpdateTime.clone() : null;
    }

    /**
     * Stores a copy of the caller's Date so later changes to the argument do not leak in; a null
     * argument clears the field.
     */
    public void setStartUpdateTime(Date startUpdateTime) {
        if (startUpdateTime != null) {
            this.startUpdateTime = (Date) startUpdateTime.clone();
        } else {
            this.startUpdateTime = null;
        }

    }

    public Date getEndUpdateTime() {
        return endUpdateTime != null ? (Date) endUpdateTime.clone() : null;
    }

    /**
     * Same copy-or-clear rule as the start bound.
     */
    public void setEndUpdateTime(Date endUpdateTime) {
        if (endUpdateTime != null) {
            this.endUpdateTime = (Date) endUpdateTime.clone();
        } else {
            this.endUpdateTime = null;
        }
    }

    public String getObjectName() {
        return objectName;
    }

    public Long getObjectType() {
        return objectType;
    }

    public String getBaselineSource() {
        return baselineSource;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * Holds the row offset computed by the constructors, not the requested page number; a setter
     * call stores whatever value it is given.
     */
    public Integer getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns the list itself, so a caller's changes alter this holder; null when the request
     * carried no trust-status string.
     */
    public List<Integer> getTrustStatus() {
        return trustStatus;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartAttestTime() {
        return startAttestTime;
    }

    public Long getEndAttestTime() {
        return endAttestTime;
    }

    public Boolean getAttestationEnable() {
        return attestationEnable;
    }

    public Boolean getTpmStatus() {
        return tpmStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getPcrComName() {
        return pcrComName;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSortType() {
        return sortType;
    }

    public String getSortColumn() {
        return sortColumn;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectType(Long objectType) {
        this.objectType = objectType;
    }

    public void setBaselineSource(String baselineSource) {
        this.baselineSource = baselineSource;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTrustStatus(List<Integer> trustStatus) {
        this.trustStatus = trustStatus;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartAttestTime(Long startAttestTime) {
        this.startAttestTime = startAttestTime;
    }

    public void setEndAttestTime(Long endAttestTime) {
        this.endAttestTime = endAttestTime;
    }

    public void setAttestationEnable(Boolean attestationEnable) {
        this.attestationEnable = attestationEnable;
    }

    public void setTpmStatus(Boolean tpmStatus) {
        this.tpmStatus = tpmStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }
}
