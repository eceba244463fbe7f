package com.huawei.trustcenter.trustattestationservice.utils.constant;

/**
 * The ordinals run from 0 to 4, which do not line up with AMSConstants HOST_DEVICE_TRUE (1) or
 * NET_DEVICE_TRUE (2).
 */
public enum ObjectType {

    /**
     * The device type is the host type
     */
    HOST_TYPE,

    /**
     * The device type is network type
     */
    NET_TYPE,

    /**
     * The device type is transmission type
     */
    TRANSPORT_TYPE,

    /**
     * The device type is wireless type
     */
    WIRELESS_TYPE,

    /**
     * The device type is virtual machine type
     */
    VIRTUAL_TYPE;

}
