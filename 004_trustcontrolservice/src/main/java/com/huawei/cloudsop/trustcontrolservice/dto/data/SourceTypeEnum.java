/*
 * Five source device kinds; SyncData maps each of them to a lowercase, hyphenated type string for
 * export requests.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public enum SourceTypeEnum {
    /**
     * 网络设备
     **/
    NETWORK_ELEMENT,

    /**
     * 功能卡
     **/
    CARD,

    /**
     * FusionSphere
     **/
    FUSION_SPHERE,

    /**
     * 虚拟主机
     **/
    VIRTUAL_HOST,
    /**
     * 物理主机
     **/
    PHYSICAL_HOST
}
