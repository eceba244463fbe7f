/*
 * Stand-in for the response of the platform's REST client: the HTTP status and the body ("" when empty).
 */
package com.huawei.bsp.roa.util.restclient;

public class RestfulResponse {
    private int status;

    private String responseContent = "";

    public RestfulResponse() {
    }

    public RestfulResponse(int status, String responseContent) {
        this.status = status;
        setResponseContent(responseContent);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent == null ? "" : responseContent;
    }
}
