package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

/**
 * 数据来源枚举类
 */
public enum SourceTypeEnum {
    /**
     * 网元
     */
    NETWORK_ELEMENT,
    /**
     * 板卡
     */
    CARD,
    /**
     * FusionSphere
     */
    FUSION_SPHERE,
    /**
     * 虚拟化节点
     */
    VIRTUAL_HOST,
    /**
     * 物理机
     */
    PHYSICAL_HOST
}
