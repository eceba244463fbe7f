/*
 * Holds only the user name, set once by the constructor; no accessor is declared.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto.requset;

/**
 * 查询用户资产迭代ID的请求
 */
public class IteIdRequest {
    private String userName;

    public IteIdRequest(String userName) {
        this.userName = userName;
    }
}
