/*
 * Stand-in for the user token of the platform's sign-in service: the signed-in user.
 */
package com.huawei.cloudsop.common.tokenhelper.token;

public class OMToken {
    private final String userName;

    public OMToken(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
