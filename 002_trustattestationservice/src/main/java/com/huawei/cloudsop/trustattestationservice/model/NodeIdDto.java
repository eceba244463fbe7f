/*
 * Holds a list of board ids read from the JSON key ids. The list begins empty, so a request
 * without the key gives no ids rather than null. The getter hands out that same list.
 */
package com.huawei.cloudsop.trustattestationservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 单板id集合
 */
@JsonIgnoreProperties(
    ignoreUnknown = true
)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class NodeIdDto {

    /* 单板id集合 */
    @Valid
    @JsonProperty("ids")
    private List<String> ids = new ArrayList<String>();

    /**
     * Callers get the live list, so their edits change this object.
     */
    @JsonProperty("ids")
    public List<String> getIds() {
        return ids;
    }
}
