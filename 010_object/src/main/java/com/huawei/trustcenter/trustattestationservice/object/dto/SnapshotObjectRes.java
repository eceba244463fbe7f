/*
 * Copies the id, object ID, name and IP address of an ObjectInfo into one row of the snapshot
 * object list; @Data adds accessors, equals, hashCode and toString, and the explicit constructor
 * means no no-argument one exists.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.object.model.ObjectInfo;

import lombok.Data;

@Data
public class SnapshotObjectRes {
    private Long id;

    private String objectId;

    private String objectName;

    private String ipAddress;

    /**
     * 快照对象列表的一行：id用于查询单板，objectId用于创建快照
     */
    public SnapshotObjectRes(ObjectInfo objectInfo) {
        this.id = objectInfo.getId();
        this.objectId = objectInfo.getObjectId();
        this.objectName = objectInfo.getObjectName();
        this.ipAddress = objectInfo.getIpAddress();
    }
}
