/*
 * Wraps a list of BaselineVersion inputs, which Gson reads and writes under the JSON key
 * "baselineInputs". The list is null until set.
 */
package com.huawei.cloudsop.trustcontrolservice.dto.baseline;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaselineRequest {

    @SerializedName("baselineInputs")
    private List<BaselineVersion> baselineInputs;


    public List<BaselineVersion> getBaselineInputs() {
        return baselineInputs;
    }

    public void setBaselineInputs(List<BaselineVersion> baselineInputs) {
        this.baselineInputs = baselineInputs;
    }
}
