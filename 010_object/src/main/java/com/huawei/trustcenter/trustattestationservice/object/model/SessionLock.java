package com.huawei.trustcenter.trustattestationservice.object.model;

/**
 * 会话锁
 */
public class SessionLock {
}
