/*
 * Describes one PCR entry of a trusted baseline combination for JSON exchange. It holds the
 * entry's index and description, whether it is required or filtered out, the source and index of
 * its value, and the value itself. Fields map to JSON keys of the same name, unknown keys are
 * ignored, and every field starts null.
 */
package com.huawei.cloudsop.trustwebsite.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PcrComDetailDto {

  /**
  * PCR列表项id
  **/
  @JsonProperty("id")
  @Valid
  private Long id = null;

  /**
  * PCR索引
  **/
  @JsonProperty("pcrIndex")
  @Valid
  private Integer pcrIndex = null;

  /**
  * pcr描述信息
  **/
  @JsonProperty("pcrDesc")
  @Valid
  private String pcrDesc = null;

  /**
  * 是否必选
  **/
  @JsonProperty("pcrRequire")
  @Valid
  private Boolean pcrRequire = null;

  /**
  * pcr值索引
  **/
  @JsonProperty("measureIndex")
  @Valid
  private Integer measureIndex = null;

  /**
  * 是否滤除PCR
  **/
  @JsonProperty("pcrDisabled")
  @Valid
  private Boolean pcrDisabled = null;

  /**
  * PCR值来源
  **/
  @JsonProperty("pcrSource")
  @Valid
  private Integer pcrSource = null;

  /**
  * PCR值
  **/
  @JsonProperty("pcrMeasure")
  @Valid
  private Integer pcrMeasure = null;


  /**
   * PCR列表项id
   **/
  @JsonProperty("id")
  public Long getId() {
    // The id is a Long, unlike the Integer index fields, so ids beyond the int range bind without
    // overflow.
    return id;
  }

  /**
  * 设置 PCR列表项id
  */
  public void setId(Long id) {
    this.id = id;
  }


  /**
   * PCR索引
   **/
  @JsonProperty("pcrIndex")
  public Integer getPcrIndex() {
    return pcrIndex;
  }

  /**
  * 设置 PCR索引
  */
  public void setPcrIndex(Integer pcrIndex) {
    this.pcrIndex = pcrIndex;
  }


  /**
   * pcr描述信息
   **/
  @JsonProperty("pcrDesc")
  public String getPcrDesc() {
    return pcrDesc;
  }

  /**
  * 设置 pcr描述信息
  */
  public void setPcrDesc(String pcrDesc) {
    this.pcrDesc = pcrDesc;
  }


  /**
   * 是否必选
   **/
  @JsonProperty("pcrRequire")
  public Boolean getPcrRequire() {
    // This Boolean wrapper is null when the flag was not sent, and unboxing it without a check
    // throws NullPointerException.
    return pcrRequire;
  }

  /**
  * 设置 是否必选
  */
  public void setPcrRequire(Boolean pcrRequire) {
    this.pcrRequire = pcrRequire;
  }


  /**
   * pcr值索引
   **/
  @JsonProperty("measureIndex")
  public Integer getMeasureIndex() {
    return measureIndex;
  }

  /**
  * 设置 pcr值索引
  */
  public void setMeasureIndex(Integer measureIndex) {
    this.measureIndex = measureIndex;
  }


  /**
   * 是否滤除PCR
   **/
  @JsonProperty("pcrDisabled")
  public Boolean getPcrDisabled() {
    // Has the same three states as pcrRequire; nothing here turns null into false.
    return pcrDisabled;
  }

  /**
  * 设置 是否滤除PCR
  */
  public void setPcrDisabled(Boolean pcrDisabled) {
    this.pcrDisabled = pcrDisabled;
  }


  /**
   * PCR值来源
   **/
  @JsonProperty("pcrSource")
  public Integer getPcrSource() {
    return pcrSource;
  }

  /**
  * 设置 PCR值来源
  */
  public void setPcrSource(Integer pcrSource) {
    this.pcrSource = pcrSource;
  }


  /**
   * PCR值
   **/
  @JsonProperty("pcrMeasure")
  public Integer getPcrMeasure() {
    // The measure is an Integer, not a string, so a JSON number outside the int range fails to
    // bind.
    return pcrMeasure;
  }

  /**
  * 设置 PCR值
  */
  public void setPcrMeasure(Integer pcrMeasure) {
    this.pcrMeasure = pcrMeasure;
  }

}
