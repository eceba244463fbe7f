/*
 * Stand-in for the options of a call of the platform's REST client: the response size limit.
 */
package com.huawei.bsp.roa.util.restclient;

public class RestfulOptions {
    private int bodySize;

    public int getBodySize() {
        return bodySize;
    }

    public void setBodySize(int bodySize) {
        this.bodySize = bodySize;
    }
}
