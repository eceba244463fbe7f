/*
 * Pairs the NE ID list of one targeted sync with its creation time; the no-argument constructor
 * leaves createTime at 0 and the list null.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import java.util.List;

/**
 * 一次指定网元同步的网元列表，按创建时间存于redis
 */
public class SyncObjectInfo {
    private long createTime;

    private List<String> neIdList;

    public SyncObjectInfo() {
    }

    public SyncObjectInfo(long createTime, List<String> neIdList) {
        this.createTime = createTime;
        this.neIdList = neIdList;
    }

    public List<String> getNeIdList() {
        return neIdList;
    }
}
