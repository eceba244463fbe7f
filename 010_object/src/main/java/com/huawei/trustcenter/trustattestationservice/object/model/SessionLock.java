package com.huawei.trustcenter.trustattestationservice.object.model;

/**
 * 会话锁
 */
public class SessionLock {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
