package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * 基线明细
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class BaselineDetailDto {

    /* 度量值 */
    @Valid
    @JsonProperty("sha256")
    private String sha256 = null;

    /* PCR索引 */
    @Valid
    @JsonProperty("pcrIndex")
    private String pcrIndex = null;

    /* 文件名称 */
    @Valid
    @JsonProperty("fileName")
    private String fileName = null;

    /* 文件类型 */
    @Valid
    @JsonProperty("fileType")
    private String fileType = null;

    /* 描述 */
    @Valid
    @JsonProperty("description")
    private String description = null;

    /* 导入的基线包名称 */
    @Valid
    @JsonProperty("importFileName")
    private String importFileName = null;

    /* 基线文件名称 */
    @Valid
    @JsonProperty("jsonFileName")
    private String jsonFileName = null;

    @JsonProperty("sha256")
    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    @JsonProperty("pcrIndex")
    public String getPcrIndex() {
        return pcrIndex;
    }

    public void setPcrIndex(String pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    @JsonProperty("fileName")
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @JsonProperty("fileType")
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("importFileName")
    public String getImportFileName() {
        return importFileName;
    }

    public void setImportFileName(String importFileName) {
        this.importFileName = importFileName;
    }

    @JsonProperty("jsonFileName")
    public String getJsonFileName() {
        return jsonFileName;
    }

    public void setJsonFileName(String jsonFileName) {
        this.jsonFileName = jsonFileName;
    }
}
