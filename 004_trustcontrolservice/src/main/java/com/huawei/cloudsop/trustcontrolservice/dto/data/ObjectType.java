/*
 * Five object categories a sync can target: host, network, transport network, wireless network and
 * virtualized network.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public enum ObjectType {
    /**
     * 主机
     **/
    HOST_TYPE,

    /**
     * 网络
     **/
    NET_TYPE,

    /**
     * 传输网络
     **/
    TRANSPORT_TYPE,

    /**
     * 无线网络
     **/
    WIRELESS_TYPE,

    /**
     * 虚拟化网络
     **/
    VIRTUAL_TYPE

}
