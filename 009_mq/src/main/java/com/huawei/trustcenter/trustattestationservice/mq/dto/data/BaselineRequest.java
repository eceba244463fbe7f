/*
 * Plain Lombok bean holding BaselineVersion inputs; with no @SerializedName, Gson uses the field
 * name.
 */
package com.huawei.trustcenter.trustattestationservice.mq.dto.data;

import lombok.Data;

import java.util.List;

@Data
public class BaselineRequest {
    private List<BaselineVersion> baselineInputs;
}
