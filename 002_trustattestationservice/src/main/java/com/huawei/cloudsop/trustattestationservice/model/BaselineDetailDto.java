/*
 * One baseline entry: a SHA-256 measurement, its PCR index, the measured file's name and type, a
 * description, an import file name and a JSON file name. Only setters exist, so the object is
 * filled in Java and written out by Jackson through its fields, which field visibility ANY
 * exposes. Unknown keys are skipped when JSON is read.
 */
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

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    /**
     * The PCR index is a String here, as in FileResultInfo, whereas PcrComDetail takes an int.
     */
    public void setPcrIndex(String pcrIndex) {
        this.pcrIndex = pcrIndex;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImportFileName(String importFileName) {
        this.importFileName = importFileName;
    }

    public void setJsonFileName(String jsonFileName) {
        this.jsonFileName = jsonFileName;
    }
}
