/*
 * Stand-in for the response of the platform's REST client: the HTTP status and the body ("" when empty).
 */
package com.huawei.bsp.roa.util.restclient;

public class RestfulResponse {
    private final int status;

    private final String responseContent;

    public RestfulResponse(int status, String responseContent) {
        this.status = status;
        this.responseContent = responseContent == null ? "" : responseContent;
    }

    public int getStatus() {
        return status;
    }

    public String getResponseContent() {
        return responseContent;
    }
}
