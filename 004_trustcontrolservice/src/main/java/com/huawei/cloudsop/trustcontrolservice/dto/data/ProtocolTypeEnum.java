/*
 * Transfer protocols: SFTP, HTTP, or HOFS transfer between partitions.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.data;

public enum ProtocolTypeEnum {
    /**
     * SFTP传输
     **/
    SFTP,

    /**
     * http传输
     **/
    HTTP,

    /**
     * HOFS分区间传输
     **/
    HOFS
}
