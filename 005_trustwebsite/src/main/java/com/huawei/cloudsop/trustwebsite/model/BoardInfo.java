/*
 * Holds one board record exchanged as JSON: its ids, slot and BMC port, hash banks, trust and
 * authentication status, BIOS details, baseline set and times, error code, node type and current
 * PCR combination name. Jackson maps each JSON key to the private field of the same name. Unknown
 * keys are dropped, and absent keys leave the field null. The getters and setters only copy
 * references, so no field is validated or given a default here.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

import javax.validation.Valid;

/**
 * ignoreUnknown lets extra keys in incoming JSON pass without an error. Fields are auto-detected
 * at any visibility, while unannotated getters and setters are not. Reads therefore fill the
 * private fields directly, and a setter's body never runs during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class BoardInfo {

  /**
  * id
  **/
  @JsonProperty("id")
  @Valid
  private String id = null;

  /**
  * 机框ID
  **/
  @JsonProperty("objectInfoId")
  @Valid
  private String objectInfoId = null;

  /**
  * 主机板ID
  **/
  @JsonProperty("boardId")
  @Valid
  private String boardId = null;

  /**
  * 机框名称
  **/
  @JsonProperty("boardName")
  @Valid
  private String boardName = null;

  /**
  * 机框插槽号
  **/
  @JsonProperty("slotNumber")
  @Valid
  private String slotNumber = null;

  /**
  * BMC端口
  **/
  @JsonProperty("port")
  @Valid
  private Integer port = null;

  /**
  * 哈希算法
  **/
  @JsonProperty("pcrBanks")
  @Valid
  private String pcrBanks = null;

  /**
  * 主机板可信状态
  **/
  @JsonProperty("boardTrustStatus")
  @Valid
  private String boardTrustStatus = null;

  /**
  * 认证状态
  **/
  @JsonProperty("authenticationStatus")
  @Valid
  private String authenticationStatus = null;

  /**
  * 日志时间
  **/
  @JsonProperty("attestTime")
  @Valid
  private Date attestTime = null;

  /**
  * BIOS版本
  **/
  @JsonProperty("biosVersion")
  @Valid
  private String biosVersion = null;

  /**
  * BIOS厂商
  **/
  @JsonProperty("biosVendor")
  @Valid
  private String biosVendor = null;

  /**
  * 基准更新时间
  **/
  @JsonProperty("updateBaselineTime")
  @Valid
  private Date updateBaselineTime = null;

  /**
  * 基准集
  **/
  @JsonProperty("pcrBaselineSet")
  @Valid
  private String pcrBaselineSet = null;

  /**
  * 错误码
  **/
  @JsonProperty("errorCode")
  @Valid
  private String errorCode = null;

  /**
  * 机框类型
  **/
  @JsonProperty("nodeType")
  @Valid
  private String nodeType = null;

  /**
  * 当前使用pcr名称
  **/
  @JsonProperty("pcrComName")
  @Valid
  private String pcrComName = null;


  @JsonProperty("id")
  public String getId() {
    return id;
  }

  /**
  * 设置 id
  */
  public void setId(String id) {
    // Like every setter here, it assigns the value with no null or format check.
    this.id = id;
  }


  /**
   * 机框ID
   **/
  @JsonProperty("objectInfoId")
  public String getObjectInfoId() {
    return objectInfoId;
  }

  /**
  * 设置 机框ID
  */
  public void setObjectInfoId(String objectInfoId) {
    this.objectInfoId = objectInfoId;
  }


  /**
   * 主机板ID
   **/
  @JsonProperty("boardId")
  public String getBoardId() {
    return boardId;
  }

  /**
  * 设置 主机板ID
  */
  public void setBoardId(String boardId) {
    this.boardId = boardId;
  }


  /**
   * 机框名称
   **/
  @JsonProperty("boardName")
  public String getBoardName() {
    return boardName;
  }

  /**
  * 设置 机框名称
  */
  public void setBoardName(String boardName) {
    this.boardName = boardName;
  }


  /**
   * 机框插槽号
   **/
  @JsonProperty("slotNumber")
  public String getSlotNumber() {
    return slotNumber;
  }

  /**
  * 设置 机框插槽号
  */
  public void setSlotNumber(String slotNumber) {
    this.slotNumber = slotNumber;
  }


  /**
   * BMC端口
   **/
  @JsonProperty("port")
  public Integer getPort() {
    // The port is an Integer rather than an int, so a missing port stays null instead of becoming
    // 0. Unboxing it without a null check throws NullPointerException.
    return port;
  }

  /**
  * 设置 BMC端口
  */
  public void setPort(Integer port) {
    this.port = port;
  }


  /**
   * 哈希算法
   **/
  @JsonProperty("pcrBanks")
  public String getPcrBanks() {
    return pcrBanks;
  }

  /**
  * 设置 哈希算法
  */
  public void setPcrBanks(String pcrBanks) {
    this.pcrBanks = pcrBanks;
  }


  /**
   * 主机板可信状态
   **/
  @JsonProperty("boardTrustStatus")
  public String getBoardTrustStatus() {
    return boardTrustStatus;
  }

  /**
  * 设置 主机板可信状态
  */
  public void setBoardTrustStatus(String boardTrustStatus) {
    this.boardTrustStatus = boardTrustStatus;
  }


  /**
   * 认证状态
   **/
  @JsonProperty("authenticationStatus")
  public String getAuthenticationStatus() {
    return authenticationStatus;
  }

  /**
  * 设置 认证状态
  */
  public void setAuthenticationStatus(String authenticationStatus) {
    this.authenticationStatus = authenticationStatus;
  }


  /**
   * 日志时间
   **/
  @JsonProperty("attestTime")
  public Date getAttestTime() {
    // Returns the live Date, not a copy, so a caller that changes it alters this record too.
    return attestTime;
  }

  /**
  * 设置 日志时间
  */
  public void setAttestTime(Date attestTime) {
    // Stores the caller's Date reference, so later changes to that object show through here.
    this.attestTime = attestTime;
  }


  /**
   * BIOS版本
   **/
  @JsonProperty("biosVersion")
  public String getBiosVersion() {
    return biosVersion;
  }

  /**
  * 设置 BIOS版本
  */
  public void setBiosVersion(String biosVersion) {
    this.biosVersion = biosVersion;
  }


  /**
   * BIOS厂商
   **/
  @JsonProperty("biosVendor")
  public String getBiosVendor() {
    return biosVendor;
  }

  /**
  * 设置 BIOS厂商
  */
  public void setBiosVendor(String biosVendor) {
    this.biosVendor = biosVendor;
  }


  /**
   * 基准更新时间
   **/
  @JsonProperty("updateBaselineTime")
  public Date getUpdateBaselineTime() {
    // Like attestTime, this Date is handed out as is and can be changed by the caller.
    return updateBaselineTime;
  }

  /**
  * 设置 基准更新时间
  */
  public void setUpdateBaselineTime(Date updateBaselineTime) {
    this.updateBaselineTime = updateBaselineTime;
  }


  /**
   * 基准集
   **/
  @JsonProperty("pcrBaselineSet")
  public String getPcrBaselineSet() {
    return pcrBaselineSet;
  }

  /**
  * 设置 基准集
  */
  public void setPcrBaselineSet(String pcrBaselineSet) {
    this.pcrBaselineSet = pcrBaselineSet;
  }


  /**
   * 错误码
   **/
  @JsonProperty("errorCode")
  public String getErrorCode() {
    // Kept as a String; nothing here checks its form, and null simply means no code was set.
    return errorCode;
  }

  /**
  * 设置 错误码
  */
  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }


  /**
   * 机框类型
   **/
  @JsonProperty("nodeType")
  public String getNodeType() {
    return nodeType;
  }

  /**
  * 设置 机框类型
  */
  public void setNodeType(String nodeType) {
    this.nodeType = nodeType;
  }


  /**
   * 当前使用pcr名称
   **/
  @JsonProperty("pcrComName")
  public String getPcrComName() {
    return pcrComName;
  }

  /**
  * 设置 当前使用pcr名称
  */
  public void setPcrComName(String pcrComName) {
    // The name is neither trimmed nor checked, so an empty string is kept as given and stays
    // distinct from null.
    this.pcrComName = pcrComName;
  }

}
