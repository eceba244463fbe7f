package com.huawei.trustcenter.trustattestationservice.object.dto;

/**
 * the net board information
 *
 */
public class NetBoardInfoDto extends NewBoardInfoDto {
}
