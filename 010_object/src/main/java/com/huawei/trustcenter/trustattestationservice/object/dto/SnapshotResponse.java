/*
 * Response carrying a list of snapshot entries on top of what RequestErrorDto holds, with
 * Lombok-generated accessors.
 */
package com.huawei.trustcenter.trustattestationservice.object.dto;

import com.huawei.trustcenter.trustattestationservice.utils.entity.RequestErrorDto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SnapshotResponse extends RequestErrorDto {

    private List<SnapshotDto> snapshotDtoList;
}
