/*
 * Describes one network element as a JSON record, adding identity, host, product, address and
 * version fields to those inherited from DataInfo. Gson maps each field through @SerializedName,
 * so Java names and JSON keys differ: the list fields drop their List suffix in JSON, and
 * productVersionList is read from software-version rather than a product key.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * Patch and module versions each come as two string lists, current and history, kept under
 * separate keys so one never overwrites the other.
 */
@Getter
@Setter
public class NetElementData extends DataInfo{

    /**
     * 网元id
     */
    @SerializedName("ne-id")
    private String neId;

    /**
     * 主机名称
     */
    @SerializedName("object-name")
    private String objectName;

    /**
     * 物理、虚拟标识
     */
    @SerializedName("partition-id")
    private String partitionId;

    /**
     * 产品类型
     */
    @SerializedName("product-type")
    private String productType;

    /**
     * 产品名称
     */
    @SerializedName("product-name")
    private String productName;

    /**
     * 外部产品名称
     */
    @SerializedName("external-product-name")
    private String externalProductName;

    /**
     * 版本列表
     */
    @SerializedName("software-version")
    private List<String> productVersionList;

    /**
     * 补丁列表
     */
    @SerializedName("patch-version")
    private List<String> patchVersionList;

    /**
     * 模块版本列表
     */
    @SerializedName("module-version")
    private List<String> moduleVersionList;

    /**
     * 历史补丁列表
     */
    @SerializedName("history-patch-version")
    private List<String> historyPatchVersionList;

    /**
     * 历史模块版本列表
     */
    @SerializedName("history-module-version")
    private List<String> historyModuleVersionList;

    /**
     * ip地址
     */
    @SerializedName("ne-ip")
    private String neIp;

    /**
     * native-id
     */
    @SerializedName("native-id")
    private String nativeId;


}
