/*
 * Carries the filters, paging and sort order of an object list query as JSON, and is the parameter
 * of both searchObjects and searchReports in the delegate interfaces. Each criterion starts null,
 * so a key the client omits stays null, and unknown keys are ignored. The filters cover name,
 * type, combination name, error code, trust status and whether attestation is enabled. Two time
 * ranges use different types: the attest bounds are Long and the baseline update bounds are
 * String. Nothing here checks ranges, page numbers, or that sort values are among those listed.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * As in the other models, Jackson reads and writes the fields directly. Setter detection is off
 * and the setters carry no annotation, so deserialization bypasses them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ObjectSearchDto {

  /**
  * 机框名称
  **/
  @JsonProperty("objectName")
  @Valid
  private String objectName = null;

  /**
  * 机框类型
  **/
  @JsonProperty("objectType")
  @Valid
  private Long objectType = null;

  /**
  * 组合名称
  **/
  @JsonProperty("pcrComName")
  @Valid
  private String pcrComName = null;

  /**
  * 错误码
  **/
  @JsonProperty("errorCode")
  @Valid
  private String errorCode = null;

  /**
  * 查询审计开始时间
  **/
  @JsonProperty("startAttestTime")
  @Valid
  private Long startAttestTime = null;

  /**
  * 查询审计结束时间
  **/
  @JsonProperty("endAttestTime")
  @Valid
  private Long endAttestTime = null;

  /**
  * 查询基准更新开始时间
  **/
  @JsonProperty("startUpdateTime")
  @Valid
  private String startUpdateTime = null;

  /**
  * 查询基准更新结束时间
  **/
  @JsonProperty("endUpdateTime")
  @Valid
  private String endUpdateTime = null;

  /**
  * 每页记录数
  **/
  @JsonProperty("pageSize")
  @Valid
  private Integer pageSize = null;

  /**
  * 查询页码
  **/
  @JsonProperty("pageIndex")
  @Valid
  private Integer pageIndex = null;

  /**
  * 信任状态
  **/
  @JsonProperty("trustStatus")
  @Valid
  private String trustStatus = null;

  /**
  * 策略是否启用远程证明
  **/
  @JsonProperty("attestationEnable")
  @Valid
  private Boolean attestationEnable = null;

  /**
  * 排序方式:objectName、objectType、pcrComName、attestTime、updateTime、attestationEnable、suspendAttestation_1h、suspendAttListing_time、trustStatus
  **/
  @JsonProperty("sortColumn")
  @Valid
  private String sortColumn = null;

  /**
  * 排序类型:0升序，1降序
  **/
  @JsonProperty("sortType")
  @Valid
  private String sortType = null;


  /**
   * 机框名称
   **/
  @JsonProperty("objectName")
  public String getObjectName() {
    return objectName;
  }

  /**
  * 设置 机框名称
  */
  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }


  /**
   * 机框类型
   **/
  @JsonProperty("objectType")
  public Long getObjectType() {
    // The type is a Long, so a type filter sent with no value stays null instead of becoming 0.
    return objectType;
  }

  /**
  * 设置 机框类型
  */
  public void setObjectType(Long objectType) {
    this.objectType = objectType;
  }


  /**
   * 组合名称
   **/
  @JsonProperty("pcrComName")
  public String getPcrComName() {
    return pcrComName;
  }

  /**
  * 设置 组合名称
  */
  public void setPcrComName(String pcrComName) {
    this.pcrComName = pcrComName;
  }


  /**
   * 错误码
   **/
  @JsonProperty("errorCode")
  public String getErrorCode() {
    return errorCode;
  }

  /**
  * 设置 错误码
  */
  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }


  /**
   * 查询审计开始时间
   **/
  @JsonProperty("startAttestTime")
  public Long getStartAttestTime() {
    // The attest range bounds are Long. Nothing here orders them, so a start later than the end is
    // passed on unchanged.
    return startAttestTime;
  }

  /**
  * 设置 查询审计开始时间
  */
  public void setStartAttestTime(Long startAttestTime) {
    this.startAttestTime = startAttestTime;
  }


  /**
   * 查询审计结束时间
   **/
  @JsonProperty("endAttestTime")
  public Long getEndAttestTime() {
    return endAttestTime;
  }

  /**
  * 设置 查询审计结束时间
  */
  public void setEndAttestTime(Long endAttestTime) {
    this.endAttestTime = endAttestTime;
  }


  /**
   * 查询基准更新开始时间
   **/
  @JsonProperty("startUpdateTime")
  public String getStartUpdateTime() {
    // The update range bounds are kept as raw Strings with no parsing, unlike the Long attest
    // bounds.
    return startUpdateTime;
  }

  /**
  * 设置 查询基准更新开始时间
  */
  public void setStartUpdateTime(String startUpdateTime) {
    this.startUpdateTime = startUpdateTime;
  }


  /**
   * 查询基准更新结束时间
   **/
  @JsonProperty("endUpdateTime")
  public String getEndUpdateTime() {
    return endUpdateTime;
  }

  /**
  * 设置 查询基准更新结束时间
  */
  public void setEndUpdateTime(String endUpdateTime) {
    this.endUpdateTime = endUpdateTime;
  }


  /**
   * 每页记录数
   **/
  @JsonProperty("pageSize")
  public Integer getPageSize() {
    // Null when the client sends none; no default page size or upper limit is applied here.
    return pageSize;
  }

  /**
  * 设置 每页记录数
  */
  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }


  /**
   * 查询页码
   **/
  @JsonProperty("pageIndex")
  public Integer getPageIndex() {
    // Nullable, and this class fixes no base, so whether the first page is 0 or 1 is left to the
    // receiver.
    return pageIndex;
  }

  /**
  * 设置 查询页码
  */
  public void setPageIndex(Integer pageIndex) {
    this.pageIndex = pageIndex;
  }


  /**
   * 信任状态
   **/
  @JsonProperty("trustStatus")
  public String getTrustStatus() {
    return trustStatus;
  }

  /**
  * 设置 信任状态
  */
  public void setTrustStatus(String trustStatus) {
    this.trustStatus = trustStatus;
  }


  /**
   * 策略是否启用远程证明
   **/
  @JsonProperty("attestationEnable")
  public Boolean getAttestationEnable() {
    // Boolean, so there are three states: null can mark the filter as not given, apart from an
    // explicit false.
    return attestationEnable;
  }

  /**
  * 设置 策略是否启用远程证明
  */
  public void setAttestationEnable(Boolean attestationEnable) {
    this.attestationEnable = attestationEnable;
  }


  /**
   * 排序方式:objectName、objectType、pcrComName、attestTime、updateTime、attestationEnable、suspendAttestation_1h、suspendAttListing_time、trustStatus
   **/
  @JsonProperty("sortColumn")
  public String getSortColumn() {
    // Any string is accepted; it is not checked against the listed column names.
    return sortColumn;
  }

  /**
  * 设置 排序方式:objectName、objectType、pcrComName、attestTime、updateTime、attestationEnable、suspendAttestation_1h、suspendAttListing_time、trustStatus
  */
  public void setSortColumn(String sortColumn) {
    this.sortColumn = sortColumn;
  }


  /**
   * 排序类型:0升序，1降序
   **/
  @JsonProperty("sortType")
  public String getSortType() {
    // Held as the String "0" or "1" by the documented convention, not as a number or enum, and not
    // validated here.
    return sortType;
  }

  /**
  * 设置 排序类型:0升序，1降序
  */
  public void setSortType(String sortType) {
    // A value other than 0 or 1 is stored as is.
    this.sortType = sortType;
  }

}
