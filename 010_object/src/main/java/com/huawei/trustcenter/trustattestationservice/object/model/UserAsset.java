/*
 * Row linking one user name to one asset, whose assetId is the object's nativeId; id is a Long and
 * stays null until setId is called, while createTime is a primitive that defaults to 0.
 */
package com.huawei.trustcenter.trustattestationservice.object.model;

/**
 * 用户与资产的关系
 */
public class UserAsset {
    private Long id;

    private String userName;

    // 资产ID, 即对象的nativeId
    private String assetId;

    private long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
