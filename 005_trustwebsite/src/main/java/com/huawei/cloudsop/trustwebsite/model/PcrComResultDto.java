/*
 * Adds a combination name to the inherited error code and message; the name stays null until set.
 */
package com.huawei.cloudsop.trustwebsite.model;

public class PcrComResultDto extends RequestErrorDto {
    private String pcrComName;

    public String getPcrComName() {
        return pcrComName;
    }

    public void setPcrComName(String pcrComName) {
        this.pcrComName = pcrComName;
    }
}
